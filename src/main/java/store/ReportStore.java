/*
 * Keeps each reported talk as a uid and title row in its own SQLite file, opened lazily through
 * StoreDb as the chat store is. insert adds one row, and getAll reads all rows back in insertion
 * order as ReportTalkEnty objects.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltetia.cheongchun.enty.ReportTalkEnty;

/**
 * 이 기기에서 신고한 토크 목록 (SQLite). 목록에서 같은 uid + 내용의 토크를 숨기는 데 쓴다.
 */
public class ReportStore {

    private static final String DB_NAME = "report.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "report";

    private static final StoreDb DB = new StoreDb(DB_NAME, DB_VERSION,
            "CREATE TABLE " + TABLE + " (idx INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, title TEXT)");

    private static SQLiteDatabase db() {
        return DB.get();
    }

    /**
     * 신고한 토크 저장. 행 번호를 돌려준다.
     */
    public static long insert(String uid, String title) {
        ContentValues v = new ContentValues();
        v.put("uid", uid);
        v.put("title", title);
        // Gives the new row id, or -1 if SQLite could not insert it.
        return db().insert(TABLE, null, v);
    }

    public static List<ReportTalkEnty> getAll() {
        List<ReportTalkEnty> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT uid, title FROM " + TABLE + " ORDER BY idx", null);
        try {
            while (c.moveToNext()) {
                ReportTalkEnty r = new ReportTalkEnty();
                // Indexes 0 and 1 follow the column order of the SELECT list.
                r.uid = c.getString(0);
                r.title = c.getString(1);
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
