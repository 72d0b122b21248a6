package kr.co.weltetia.cheongchun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kr.co.weltetia.cheongchun.activity.Activity_Join;
import kr.co.weltetia.cheongchun.activity.Activity_More2_Profile;
import kr.co.weltetia.cheongchun.activity.Activity_More3_Payment;
import kr.co.weltetia.cheongchun.activity.Activity_More6_Setting;
import kr.co.weltetia.cheongchun.activity.Activity_More7_Warning;
import kr.co.weltetia.cheongchun.activity.Activity_More8_Info_New;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.NoticeMoreEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** The More tab of the main screen: menu rows, notice line, help pages, support message, attendance. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private String uid;
    private Activity_Main main;

    private void openMoreTab(String nickname) {
        uid = MoreFixtures.signIn(nickname, 1, 27);
        ChatStore.deleteAll();
        main = MoreFixtures.open(Activity_Main.class, null);
        MoreFixtures.click(main, R.id.llMore);
        while (MoreFixtures.nextStarted() != null) { }
    }

    private String helpPage(int id) {
        MoreFixtures.click(main, id);
        Intent i = MoreFixtures.nextStarted();
        assertEquals(Activity_More7_Warning.class.getName(), i.getComponent().getClassName());
        Activity_More7_Warning w = Robolectric.buildActivity(Activity_More7_Warning.class, i).setup().get();
        return Shadows.shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private void sendSupport(String text) {
        MoreFixtures.click(main, R.id.imgWarningSupport);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dlgEditSupport)).setText(text);
        MoreFixtures.answer(0);
    }

    @Test
    public void menuRowsOpenTheirScreensAndHelpPagesOpenInTheViewer() {
        openMoreTab("메뉴");
        int[] rows = {R.id.llProfile, R.id.llSetting, R.id.llPayment, R.id.imgDeposit, R.id.llInfo};
        Class<?>[] screens = {Activity_More2_Profile.class, Activity_More6_Setting.class, Activity_More3_Payment.class,
                Activity_More3_Payment.class, Activity_More8_Info_New.class};
        for (int i = 0; i < rows.length; i++) {
            MoreFixtures.click(main, rows[i]);
            assertEquals(screens[i].getName(), MoreFixtures.nextScreen());
        }
        assertEquals("https://cyberbureau.police.go.kr", helpPage(R.id.imgPolice));
        assertEquals("https://www.cyber1388.kr:447/", helpPage(R.id.imgAdvice));
    }

    @Test
    public void noticeLineShowsTheServersNoticeAndOpensItsPage() {
        final NoticeMoreEnty[] notice = new NoticeMoreEnty[1];
        AppHelper.api.getNoticeMore(new kr.co.weltetia.cheongchun.netutil.NetBase.ResponseHandler<NoticeMoreEnty>() {
            @Override
            public void onResult(boolean success, NoticeMoreEnty r) {
                notice[0] = r;
            }
        });
        openMoreTab("공지");
        assertEquals(notice[0].noticeMoreDTO.msg, ((TextView) main.findViewById(R.id.noticeMoreMsg)).getText().toString());
        MoreFixtures.click(main, R.id.imgWarning);
        Intent browser = MoreFixtures.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(notice[0].noticeMoreDTO.url, browser.getDataString());
    }

    @Test
    public void supportMessageIsSentAndKeptAsARoom() {
        openMoreTab("문의");
        sendSupport("포인트 사용법을 알려주세요");
        assertEquals(MoreFixtures.text(R.string.send_chat_success), MoreFixtures.toast());
        List<ChatEnty> rooms = ChatStore.getChats((java.util.Set<String>) null);
        assertEquals(1, rooms.size());
        assertEquals("support", rooms.get(0).otherUid);
        assertEquals("포인트 사용법을 알려주세요", rooms.get(0).msg);
    }

    @Test
    public void emptySupportMessageIsRefused() {
        openMoreTab("빈글");
        int toasts = ShadowToast.shownToastCount();
        sendSupport("   ");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(ChatStore.getChats((java.util.Set<String>) null).isEmpty());
    }

    @Test
    public void attendanceIsGrantedOnceADayAndTheHeaderFollows() {
        openMoreTab("출석");
        TextView header = main.findViewById(R.id.headerText2);
        assertEquals("P 100", header.getText().toString());
        MoreFixtures.click(main, R.id.imgAttendance);
        assertEquals(MoreFixtures.text(R.string.point_awarded), MoreFixtures.toast());
        assertEquals(150, MoreFixtures.server().getPoints(uid));
        assertEquals("P 150", header.getText().toString());

        MoreFixtures.click(main, R.id.imgAttendance);
        assertEquals(MoreFixtures.text(R.string.today_attend_already), MoreFixtures.toast());
        assertEquals(150, MoreFixtures.server().getPoints(uid));
        assertEquals("P 150", header.getText().toString());
    }

    @Test
    public void unknownAccountAnswer600LogsInAgain() {
        openMoreTab("재인증");
        String oldToken = AppHelper.session.getToken();
        AppHelper.session.setAccessToken("acc-renewed-" + uid);  // a bearer the server has not seen
        sendSupport("첫 번째");
        assertEquals(MoreFixtures.text(R.string.send_chat_fail), MoreFixtures.toast());
        assertNotEquals(oldToken, AppHelper.session.getToken());
        assertEquals(uid, AppHelper.session.getUid());

        sendSupport("두 번째");
        assertEquals(MoreFixtures.text(R.string.send_chat_success), MoreFixtures.toast());
    }

    @Test
    public void accountBlockedAtTheReLoginGoesToJoin() {
        openMoreTab("차단");
        AppHelper.session.setAccessToken("acc-other-" + uid);
        MoreFixtures.server().blockUser(uid);
        sendSupport("안녕하세요");
        assertEquals(MoreFixtures.text(R.string.penalty_basic), MoreFixtures.toast());
        assertNull(AppHelper.session.getToken());
        assertEquals(Activity_Join.class.getName(), MoreFixtures.nextScreen());
    }
}
