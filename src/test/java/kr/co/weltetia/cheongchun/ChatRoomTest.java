/*
 * Exercises the chat room screen, starting from a fresh signed-in user and a room opened on one
 * message from 지수. Actions go through the room's buttons and its action dialog, each followed by
 * settle so its HTTP calls finish. Results are checked in three places: the visible rows, the
 * local ChatStore, and what the server recorded or queued as pushes for the partner. The later
 * tests set up refusals (a missing profile, a sender the partner blocked, a partner the server
 * does not know) and check that the room takes its change back or leaves its state as it was.
 */
package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.AppRunner.await;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.started;
import static kr.co.weltetia.cheongchun.ChatFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.Map;

import kr.co.weltetia.cheongchun.activity.*;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.service.MegaphoneService;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/**
 * The chat room (history, text, picture, block/unblock, friend, report, delete, the megaphone line),
 * the photo viewer, and what the room does when a send or a block does not go through.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private String jisu;
    private Activity_Chat_Detail room;

    @Before
    public void setUp() {
        signIn("나");
        openRoomWith(partner("지수"));
    }

    /**
     * Receiving a message first puts the room in the store, and openRoom needs it there because it
     * opens the newest stored chat.
     */
    private void openRoomWith(String partner) {
        jisu = partner;
        receive(partner, "안녕하세요");
        room = openRoom().get();
    }

    private List<String> rows() {
        return ChatFixtures.rows(room);
    }

    /**
     * click settles afterwards, so once this returns, the send request and its list and store
     * updates are done.
     */
    private void send(String text) {
        ((EditText) room.findViewById(R.id.edtChat)).setText(text);
        click(room, R.id.btnSend);
    }

    /**
     * Opens the room's action dialog with btnAction and presses the option with the given id in
     * the latest dialog shown.
     */
    private void menu(int option) {
        click(room, R.id.btnAction);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle();
    }

    @Test
    public void roomShowsTheHistoryAndSendsText() {
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("안녕하세요"));

        send("반가워요");
        assertEquals(2, rows().size());
        assertTrue(rows().get(1), rows().get(1).contains("반가워요"));
        assertEquals("반가워요", lastPushTo(jisu).get("msg"));
        // The sender's points on the server drop from 100 to 90 for the one text sent.
        assertEquals(100 - 10, server().getPoints(me));
    }

    @Test
    public void aPictureIsUploadedSentAndOpenedFullScreen() {
        menu(R.id.llCamera);
        // The camera option starts an activity for a result; answering it with a 40x30 bitmap
        // under the "data" extra makes the room upload and send the picture.
        ShadowActivity.IntentForResult camera = shadowOf(room).getNextStartedActivityForResult();
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(room).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        // The upload is not finished when receiveResult returns, so the test waits until the
        // newest stored message is a picture (msgContentType 1), whose msg holds the server's
        // image id.
        await("the picture in the store", () -> ChatStore.getChats(null).get(0).msgContentType == 1);
        settle();
        String imageId = ChatStore.getChats(null).get(0).msg;
        Map<String, String> push = lastPushTo(jisu);
        assertEquals("1", push.get("msgContentType"));
        assertEquals(imageId, push.get("msg"));

        // the photo viewer: the picture from the server full screen; the first view asks AdUtil for an interstitial
        click(rowViews(room).get(1).findViewById(R.id.adpImgMsg));
        Intent open = started(Activity_Image.class);
        // The viewer is opened with the full picture's URL, which is the image base followed by
        // that id.
        assertEquals(NetBase.IMAGE_URL + imageId, open.getStringExtra("big"));
        Activity viewer = AppRunner.start(open);
        // ivSmall is hidden once the big picture has loaded.
        await("the big picture", () -> viewer.findViewById(R.id.ivSmall).getVisibility() == View.GONE);
        // Opening the viewer counts one image view in the session.
        assertEquals(1, AppHelper.session.getImageViewCount());
        assertFalse("the ad stand-in never fills; the picture stays", viewer.isFinishing());
    }

    @Test
    public void blockAndUnblockGoToTheServer() {
        // Blocking swaps the buttons, records the block in the session and pushes msgType 2 to the
        // partner.
        click(room, R.id.txtBlock);
        assertEquals(View.VISIBLE, room.findViewById(R.id.txtUnBlock).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.txtBlock).getVisibility());
        assertTrue(AppHelper.session.isBlocked(jisu));
        assertEquals("2", lastPushTo(jisu).get("msgType"));

        click(room, R.id.txtUnBlock);
        assertEquals(View.VISIBLE, room.findViewById(R.id.txtBlock).getVisibility());
        assertFalse(AppHelper.session.isBlocked(jisu));
        // The unblock toast starts with the partner's nickname.
        assertEquals("지수" + room.getString(R.string.user_blocked_release_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendReportAndDelete() {
        click(room, R.id.txtAddFriend);
        // Adding her as a friend lets the room pass the session's friend filter.
        assertEquals(1, ChatStore.getChats(AppHelper.session.getFriendFilter()).size());

        menu(R.id.llAlert);
        List<JsonObject> reports = server().reports();
        assertEquals(jisu, reports.get(reports.size() - 1).get("toUid").getAsString());
        // The report names the partner and quotes the room's last message as "nickname : text".
        assertEquals("지수 : 안녕하세요", reports.get(reports.size() - 1).get("content").getAsString());

        // The block option of the action dialog is used before the room is deleted.
        menu(R.id.txtBlock);
        click(room, R.id.txtDelChat);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(room.isFinishing());
        assertEquals(0, ChatStore.getChats(null).size());
        // Deleting after the confirm finishes the screen, empties the store and pushes msgType 1
        // to the partner.
        assertEquals("1", lastPushTo(jisu).get("msgType"));
    }

    @Test
    public void theMegaphoneLineMessagesTheMegaphoneSender() {
        String mina = partner("미나");
        server().addMegaphone(mina, "같이 산책해요");
        ServiceController<MegaphoneService> service = Robolectric.buildService(MegaphoneService.class).create();
        // MegaphoneService fetches the current megaphone and keeps its sender's uid in the
        // session; the service is destroyed once that uid is there.
        await("the megaphone sender", () -> mina.equals(AppHelper.session.getMegaphoneUid()));
        service.destroy();

        click(room, R.id.txtMegaphone);  // the device knows no location: the one the session keeps is used
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlgReportInput)).setText("좋아요");
        dialog.findViewById(R.id.dlgReportSend).performClick();
        // Sending from the dialog messages the megaphone's sender: she gets the push, and the new
        // chat becomes the newest in the store.
        settle();

        assertEquals(room.getString(R.string.send_chat_success), ShadowToast.getTextOfLatestToast());
        assertEquals("좋아요", lastPushTo(mina).get("msg"));
        assertEquals("좋아요", ChatStore.getChats(null).get(0).msg);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        // Text of only spaces counts as empty: the user gets a toast, no row is added and nothing
        // is queued for the partner.
        send("   ");
        assertEquals(room.getString(R.string.input_message), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertTrue(server().takePushes(jisu).isEmpty());
    }

    @Test
    public void aSendRefusedForAMissingProfileLeavesTheScreenAndTheStore() {
        // Signs in again inside this test with an empty nickname, which replaces the user and the
        // room from setUp.
        signIn("");  // no nickname yet: the server answers 400 "Profile Info is null"
        openRoomWith(partner("지수"));
        send("저기요");
        assertEquals(room.getString(R.string.input_profile), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        // Only the received message is stored for the room; the refused one was not kept.
        assertEquals(1, ChatStore.getChats(ChatStore.getChats(null).get(0).channelId, -1).size());
        // The refusal also opens the profile screen.
        assertNotNull(started(Activity_More2_Profile.class));
    }

    @Test
    public void aSenderThePartnerBlockedIsRefusedAndTheMessageTakenBack() {
        // 지수 blocks the sender on the server, and the push is not delivered, so the room knows
        // nothing of the block when sending.
        BaseEnty blocked = as(jisu, h -> AppHelper.api.blockUser(me, h));
        send("왜요?");
        // The server refuses the send: the toast names the partner, and the row added for the
        // message is taken away again.
        assertEquals("지수" + room.getString(R.string.send_chat_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertEquals(1, ChatStore.getChats(ChatStore.getChats(null).get(0).channelId, -1).size());
    }

    @Test
    public void aBlockTheServerRefusesIsNotShownAsDone() {
        signIn("나");
        // A message push from a uid that has no user on the server creates a room whose partner
        // cannot be blocked.
        push(Map.of("msgType", "0", "channelId", "ch_gone", "uid", "gone", "nickname", "탈퇴",
                "gender", "1", "age", "30", "msgContentType", "0", "msg", "잘 있어요"));
        room = openRoom().get();
        assertEquals("no location known, none shown", "탈퇴 [여30세]", AppRunner.text(room, R.id.txtNickAge));
        // Clears earlier toasts so the final null check sees only what the failed blocks show.
        ShadowToast.reset();
        click(room, R.id.txtBlock);  // the server knows no such user: 404
        // The action dialog's block option is tried as well, and it too leaves the room unblocked.
        menu(R.id.txtBlock);
        assertEquals(View.VISIBLE, room.findViewById(R.id.txtBlock).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.txtUnBlock).getVisibility());
        assertFalse(AppHelper.session.isBlocked("gone"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
