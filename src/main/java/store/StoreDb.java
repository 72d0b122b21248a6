/*
 * Opens one SQLite file per instance on first use and returns a writable handle on every call. The
 * helper is made lazily under the object's lock, runs createSql only when the file is first
 * created, and does nothing on a version change.
 */
package store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kr.co.weltetia.cheongchun.util.AppHelper;

/**
 * 저장소 하나의 SQLite 파일. 처음 쓸 때 앱 context 로 열고, 없으면 createSql 로 표를 만든다.
 */
class StoreDb {
    private final String name;
    private final int version;
    private final String createSql;
    private SQLiteOpenHelper helper;

    StoreDb(String name, int version, String createSql) {
        this.name = name;
        this.version = version;
        this.createSql = createSql;
    }

    synchronized SQLiteDatabase get() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppHelper.context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(createSql);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // SQLiteOpenHelper keeps the database open after the first call, so later calls get the
        // same handle.
        return helper.getWritableDatabase();
    }
}
