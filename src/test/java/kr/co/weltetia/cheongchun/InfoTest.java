/*
 * Checks the Info screens in Robolectric against the replacement server: the manual text and one
 * terms document page, account deletion behind a confirm dialog, and three screens opened directly
 * with the extras they read. Each test signs in through Accounts where needed and drives screens
 * with the MoreFixtures helpers. AppRunner.started forgets each intent once it is read, so each
 * check takes the screen that the click just before it started.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import kr.co.weltetia.cheongchun.activity.*;
import kr.co.weltetia.cheongchun.enty.ChatEnty;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import store.ChatStore;

/** Info: manual and terms documents from assets, account deletion; the screens nothing starts open as written. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void manualAndTermsDocumentsComeFromAssets() {
        Activity_More8_Info_New info = open(Activity_More8_Info_New.class, null);
        assertTrue(text(info, R.id.manualText).startsWith("청춘 사용 안내\n"));
        click(info, R.id.btnTermsService);
        // started() hands back the screen the terms button launched and drops it from the queue.
        Activity_More8_Info_New_More doc = start(started());
        assertEquals("서비스 이용약관", text(doc, R.id.titleText));
        // Exact equality compares the whole document body, trailing newline included.
        assertEquals("서비스 이용약관\n", text(doc, R.id.contentText));
    }

    @Test
    public void accountIsDeletedOnlyAfterConfirmAndTheAppStartsOver() {
        String uid = signIn("탈퇴", 0, 33);
        // A stored chat, so the test can show that deleting the account empties the local
        // ChatStore.
        ChatStore.insertChat(ChatEnty.getEnty(Collections.singletonMap("channelId", "ch-info-1")));
        Activity_More8_Info_New info = open(Activity_More8_Info_New.class, null);
        click(info, R.id.btnRetire);
        // The negative button cancels, and the profile still on the server proves nothing was
        // deleted.
        press(Dialog.BUTTON_NEGATIVE);
        assertNotNull(server().profile(uid));

        click(info, R.id.btnRetire);
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(string(R.string.deactivate_success), toast());
        assertNull(server().profile(uid));
        assertNull(AppHelper.session.getUid());
        assertNull(AppHelper.session.getToken());
        assertTrue(ChatStore.getChats(null).isEmpty());
        // The restart has to be Activity_Intro2 with FLAG_ACTIVITY_CLEAR_TASK, as
        // Navigator.startClearTask sets it, so no earlier screen stays beneath it.
        Intent restart = started();
        assertEquals(Activity_Intro2.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void screensNothingStartsOpenAsWritten() {
        Activity_More8_Info old = open(Activity_More8_Info.class, null);
        assertEquals(string(R.string.user_manual), text(old, R.id.contentText));
        click(old, R.id.btnTermsPrivacy);
        Intent web = started();
        assertEquals(Activity_More7_Warning.class.getName(), web.getComponent().getClassName());
        // The privacy link travels as the single string extra under Navigator.EXTRA.
        assertEquals(string(R.string.terms_privacy_url), web.getStringExtra(Navigator.EXTRA));

        // The "TERMS_LOCATION" extra picks the document, and both the title and the URL loaded in
        // the web view follow from it.
        Activity_Terms terms = open(Activity_Terms.class, "TERMS_LOCATION");
        assertEquals(string(R.string.terms_location), text(terms, R.id.txtTitle));
        assertEquals(string(R.string.terms_location_url), Shadows.shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // The free charge screen must stay open instead of finishing as soon as it starts.
        assertFalse(open(Activity_More5_Free_Charge.class, null).isFinishing());
    }
}
