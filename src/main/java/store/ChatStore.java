/*
 * Keeps chat messages as rows of one SQLite table and answers the chat screens' queries from it.
 * Every method goes through db(), which opens the shared StoreDb on first use. insertChat writes a
 * ChatEnty and gives it its row idx, and every reader turns rows back into ChatEnty through
 * read(). Because idx grows with each insert, ordering by idx is insert order and a channel's
 * highest idx is taken as its last message.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kr.co.weltetia.cheongchun.enty.ChatEnty;

/**
 * 로컬 채팅 저장소 (SQLite). 채팅방 목록, 대화 내용, 안읽은 수를 모두 여기서 읽는다.
 */
public class ChatStore {

    private static final String DB_NAME = "chat.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat";

    /**
     * Held in a static field, so every method of this class shares one database; the CREATE
     * statement runs only when chat.db does not exist yet.
     */
    private static final StoreDb DB = new StoreDb(DB_NAME, DB_VERSION, "CREATE TABLE " + TABLE + " ("
            + "idx INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "channelId TEXT, otherUid TEXT, nickname TEXT, nickAge TEXT, "
            + "gender INTEGER, age INTEGER, location TEXT, isMine INTEGER, "
            + "msgContentType INTEGER, msg TEXT, sendDate TEXT, isRead INTEGER)");

    private static SQLiteDatabase db() {
        return DB.get();
    }

    /**
     * 메시지 저장. 저장된 행 번호를 돌려준다.
     */
    public static int insertChat(ChatEnty chat) {
        ContentValues v = new ContentValues();
        v.put("channelId", chat.channelId);
        v.put("otherUid", chat.otherUid);
        v.put("nickname", chat.nickname);
        v.put("nickAge", chat.nickAge);
        v.put("gender", chat.gender);
        v.put("age", chat.age);
        v.put("location", chat.location);
        v.put("isMine", chat.isMine);
        v.put("msgContentType", chat.msgContentType);
        v.put("msg", chat.msg);
        v.put("sendDate", chat.sendDate);
        v.put("isRead", chat.isRead);
        // SQLiteDatabase.insert gives the new row id, or -1 when the insert fails; it is written
        // back into chat.index so the caller's object matches its row.
        chat.index = (int) db().insert(TABLE, null, v);
        return chat.index;
    }

    public static void deleteChat(int index) {
        db().delete(TABLE, "idx = ?", new String[]{String.valueOf(index)});
    }

    public static void deleteChannel(String channelId) {
        db().delete(TABLE, "channelId = ?", new String[]{channelId});
    }

    public static void deleteAll() {
        db().delete(TABLE, null, null);
    }

    /**
     * 채팅방 목록: 방마다 마지막 메시지 한 건 (안읽은 수 포함), 최근 방이 위.
     * friendUids 가 null 이 아니면 그 상대들의 방만.
     */
    public static List<ChatEnty> getChats(Set<String> friendUids) {
        List<ChatEnty> list = new ArrayList<>();
        // The outer WHERE keeps a row only when its idx is its channel's largest, giving one row
        // per channel, and the subquery counts that channel's rows with isRead = 0. Example:
        // channel A with idx 3 and 5 both unread and channel B with read idx 4 give A (idx 5,
        // unread 2) first, then B (unread 0).
        Cursor c = db().rawQuery("SELECT c.*, (SELECT COUNT(*) FROM " + TABLE + " u WHERE u.channelId = c.channelId AND u.isRead = 0) AS unread"
                + " FROM " + TABLE + " c WHERE c.idx = (SELECT MAX(idx) FROM " + TABLE + " m WHERE m.channelId = c.channelId)"
                + " ORDER BY c.idx DESC", null);
        try {
            while (c.moveToNext()) {
                ChatEnty chat = read(c);
                // unread is not a table column, so read() does not set it and it is copied here.
                chat.unreadCount = c.getInt(c.getColumnIndexOrThrow("unread"));
                // The friend filter runs on the loaded rows, not in SQL; a null set keeps every
                // channel and an empty set keeps none.
                if (friendUids == null || friendUids.contains(chat.otherUid)) {
                    list.add(chat);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 한 방의 메시지 중 lastIndex 다음 것들 (처음엔 -1 로 전부), 오래된 것부터.
     */
    public static List<ChatEnty> getChats(String channelId, int lastIndex) {
        List<ChatEnty> list = new ArrayList<>();
        // A screen can pass the idx of the last message it holds and get only newer ones; since
        // idx starts at 1, -1 gives the whole channel.
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " WHERE channelId = ? AND idx > ? ORDER BY idx ASC",
                new String[]{channelId, String.valueOf(lastIndex)});
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * 그 방의 마지막 메시지 (없으면 null)
     */
    public static ChatEnty findByChannelId(String channelId) {
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " WHERE channelId = ? ORDER BY idx DESC LIMIT 1",
                new String[]{channelId});
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public static int getUnreadCount() {
        // Counts over all channels, whatever isMine is, since only isRead is tested.
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE isRead = 0", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static void markAllRead() {
        ContentValues v = new ContentValues();
        v.put("isRead", 1);
        db().update(TABLE, v, "isRead = 0", null);
    }

    public static void markAsRead(String channelId) {
        ContentValues v = new ContentValues();
        v.put("isRead", 1);
        // Only rows still at isRead = 0 are touched, so a repeated call changes nothing.
        db().update(TABLE, v, "channelId = ? AND isRead = 0", new String[]{channelId});
    }

    /**
     * 신고용 대화 기록: 그 방의 마지막 count 개 메시지를 "닉네임 : 내용" 줄로 (오래된 것부터).
     * opponentOnly 가 1 이면 상대가 보낸 메시지만. 없으면 "".
     */
    public static String getChatLog(int count, String channelId, int opponentOnly) {
        String where = opponentOnly == 1 ? " AND isMine = 0" : "";
        // Newest first so that LIMIT keeps the last count messages.
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " WHERE channelId = ?" + where + " ORDER BY idx DESC LIMIT ?",
                new String[]{channelId, String.valueOf(count)});
        List<String> lines = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                ChatEnty chat = read(c);
                String who = chat.isMine == 0 ? chat.nickname : "나";
                String text = chat.msgContentType == 1 ? "(사진) " + chat.msg : chat.msg;
                // Inserting at the front turns the newest-first cursor back to oldest first: rows
                // idx 9, 8, 7 become lines for 7, 8, 9.
                lines.add(0, who + " : " + text);
            }
        } finally {
            c.close();
        }
        // A newline goes only between lines, so there is no trailing newline and no rows give an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Columns are found by name, which fits both SELECT * and the c.* list query;
     * getColumnIndexOrThrow throws IllegalArgumentException if one is absent.
     */
    private static ChatEnty read(Cursor c) {
        ChatEnty chat = new ChatEnty();
        chat.index = c.getInt(c.getColumnIndexOrThrow("idx"));
        chat.channelId = c.getString(c.getColumnIndexOrThrow("channelId"));
        chat.otherUid = c.getString(c.getColumnIndexOrThrow("otherUid"));
        chat.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
        chat.nickAge = c.getString(c.getColumnIndexOrThrow("nickAge"));
        chat.gender = c.getInt(c.getColumnIndexOrThrow("gender"));
        chat.age = c.getInt(c.getColumnIndexOrThrow("age"));
        chat.location = c.getString(c.getColumnIndexOrThrow("location"));
        chat.isMine = c.getInt(c.getColumnIndexOrThrow("isMine"));
        chat.msgContentType = c.getInt(c.getColumnIndexOrThrow("msgContentType"));
        chat.msg = c.getString(c.getColumnIndexOrThrow("msg"));
        chat.sendDate = c.getString(c.getColumnIndexOrThrow("sendDate"));
        chat.isRead = c.getInt(c.getColumnIndexOrThrow("isRead"));
        return chat;
    }
}
