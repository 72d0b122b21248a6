/*
 * Drives the Chat tab of the main screen against the replacement server. Each test starts with a
 * fresh signed-in user who has received two messages from 지수 and one from 미나, each pushed into the
 * app, and then opens the main screen and clicks its chat tab. A row is read as the joined texts
 * of its visible views, so the assertions look for nicknames, last messages and unread counts in
 * that text. Deletes and mark-read go through the app's confirm dialogs, and the partner's side is
 * checked in the pushes the server queued for her.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.started;
import static kr.co.weltetia.cheongchun.AppRunner.text;
import static kr.co.weltetia.cheongchun.ChatFixtures.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kr.co.weltetia.cheongchun.activity.Activity_Chat_Detail;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** The Chat tab: rooms from the local store, all/friends, unread counts, delete, mark read, open. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    private String jisu, mina;
    private Activity main;

    @Before
    public void setUp() {
        signIn("나");
        jisu = partner("지수");
        mina = partner("미나");
        receive(jisu, "안녕하세요");
        receive(jisu, "뭐 해요?");
        receive(mina, "반가워요");
        main = AppRunner.start(new Intent(AppRunner.app(), Activity_Main.class));
        // Waits until the main screen's start-up requests are done, so the tab is clicked on a
        // settled screen.
        settle();
        click(main, R.id.llChat);
    }

    private List<String> rows() {
        return ChatFixtures.rows(main);
    }

    private void deleteRow(int i) {
        // The row's own delete button only opens a confirm dialog; nothing is removed until
        // confirm presses its positive button.
        rowViews(main).get(i).findViewById(R.id.adpBtnDelete).performClick();
        confirm();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void chatTabListsRoomsWithUnreadCountsAndOpensOne() {
        List<String> rows = rows();
        assertEquals(rows.toString(), 2, rows.size());
        // 미나 wrote last, so her room is first; the number after each last message is the room's
        // unread count, 1 for her and 2 for 지수's two messages.
        assertTrue(rows.get(0), rows.get(0).startsWith("미나 [여23세]") && rows.get(0).contains("반가워요 1"));
        assertTrue(rows.get(1), rows.get(1).contains("뭐 해요? 2"));

        click(rowViews(main).get(1));
        Activity room = AppRunner.start(started(Activity_Chat_Detail.class));
        assertTrue(text(room, R.id.txtNickAge).startsWith("지수 [여23세]"));
    }

    @Test
    public void deletingARoomAfterItsConfirmTellsTheServerAndThePartner() {
        deleteRow(0);
        assertEquals(1, rows().size());
        assertEquals(1, ChatStore.getChats(null).size());
        assertEquals("1", lastPushTo(mina).get("msgType"));
        assertEquals(main.getString(R.string.chat_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomTheServerNoLongerHasIsStillDeletedHere() {
        String channel = ChatStore.getChats(null).get(0).channelId;
        // The room is gone on the server, but the local store still has it, because her push never
        // reaches the app.
        BaseEnty gone = as(mina, h -> AppHelper.api.deleteMessage(channel, h));  // her push is not delivered
        deleteRow(0);  // the server answers 404
        assertEquals(1, rows().size());
        assertEquals(main.getString(R.string.chat_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendsTabAllReadAndAllDelete() {
        // Marking 지수 a friend in the session makes the friends tab list only her room.
        AppHelper.session.addFriend(jisu);
        click(main, R.id.txtFriendChat);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("지수"));

        click(main, R.id.txtAllChat);
        click(main, R.id.txtAllRead);
        confirm();
        assertEquals(0, ChatStore.getUnreadCount());
        assertTrue(rows().get(1), rows().get(1).endsWith("뭐 해요? 삭제"));  // no unread count left

        click(main, R.id.txtAllDelete);
        confirm();
        assertEquals(0, rows().size());
        // All delete also makes the server push a room deletion (msgType 1) to 지수.
        assertEquals("1", lastPushTo(jisu).get("msgType"));
    }
}
