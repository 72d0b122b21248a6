package kr.co.weltetia.cheongchun;

import static kr.co.weltetia.cheongchun.Accounts.signIn;
import static kr.co.weltetia.cheongchun.AppRunner.server;
import static kr.co.weltetia.cheongchun.AppRunner.started;
import static kr.co.weltetia.cheongchun.AppRunner.string;
import static kr.co.weltetia.cheongchun.AppRunner.text;
import static kr.co.weltetia.cheongchun.AppRunner.toast;
import static kr.co.weltetia.cheongchun.MoreFixtures.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import kr.co.weltetia.cheongchun.activity.Activity_More7_Warning;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.enty.NoticeMoreEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import store.ChatStore;

/** The More tab of the main screen: menu rows, notice line, help pages, support message, attendance, re-login. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private String uid;
    private Activity_Main main;

    private void openMoreTab(String nickname) {
        uid = signIn(nickname, 1, 27);
        ChatStore.deleteAll();
        main = open(Activity_Main.class, null);
        click(main, R.id.llMore);
        while (started() != null) { }
    }

    @After
    public void forgetRooms() {
        ChatStore.deleteAll();
    }

    private String helpPage(int id) {
        click(main, id);
        Activity_More7_Warning page = start(started());
        return Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private void sendSupport(String text) {
        click(main, R.id.imgWarningSupport);
        ((EditText) dialog().findViewById(R.id.dlgEditSupport)).setText(text);
        press(Dialog.BUTTON_POSITIVE);
    }

    @Test
    public void menuRowsNoticeLineAndHelpPages() {
        final NoticeMoreEnty[] notice = new NoticeMoreEnty[1];
        AppHelper.api.getNoticeMore(new NetBase.ResponseHandler<NoticeMoreEnty>() {
            @Override
            public void onResult(boolean success, NoticeMoreEnty r) {
                notice[0] = r;
            }
        });
        openMoreTab("메뉴");
        int[] rows = {R.id.llProfile, R.id.llSetting, R.id.llPayment, R.id.imgDeposit, R.id.llInfo};
        String[] screens = {"More2_Profile", "More6_Setting", "More3_Payment", "More3_Payment", "More8_Info_New"};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(".activity.Activity_" + screens[i], startedScreen());
        }
        assertEquals(notice[0].noticeMoreDTO.msg, text(main, R.id.noticeMoreMsg));
        click(main, R.id.imgWarning);
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(notice[0].noticeMoreDTO.url, browser.getDataString());
        assertEquals("https://cyberbureau.police.go.kr", helpPage(R.id.imgPolice));
        assertEquals("https://www.cyber1388.kr:447/", helpPage(R.id.imgAdvice));
    }

    @Test
    public void supportMessageIsSentAndKeptAsARoomButAnEmptyOneIsRefused() {
        openMoreTab("문의");
        int toasts = ShadowToast.shownToastCount();
        sendSupport("   ");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(ChatStore.getChats(null).isEmpty());

        sendSupport("포인트 사용법을 알려주세요");
        assertEquals(string(R.string.send_chat_success), toast());
        List<ChatEnty> rooms = ChatStore.getChats(null);
        assertEquals(1, rooms.size());
        assertEquals("support", rooms.get(0).otherUid);
        assertEquals("포인트 사용법을 알려주세요", rooms.get(0).msg);
    }

    @Test
    public void attendanceIsGrantedOnceADay() {
        openMoreTab("출석");
        click(main, R.id.imgAttendance);
        assertEquals(string(R.string.point_awarded), toast());
        assertEquals(150, server().getPoints(uid));
        assertEquals(150, AppHelper.session.getPoint());

        click(main, R.id.imgAttendance);
        assertEquals(string(R.string.today_attend_already), toast());
        assertEquals(150, server().getPoints(uid));
    }

    @Test
    public void answer600LogsInAgain() {
        openMoreTab("재인증");
        String oldToken = AppHelper.session.getToken();
        AppHelper.session.setAccessToken("acc-renewed-" + uid);  // a bearer the server has not seen: 600
        sendSupport("첫 번째");
        assertEquals(string(R.string.send_chat_fail), toast());
        assertNotEquals(oldToken, AppHelper.session.getToken());
        sendSupport("두 번째");
        assertEquals(string(R.string.send_chat_success), toast());
    }
}
