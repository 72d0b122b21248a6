/*
 * Shows the manual text read from the manual.txt asset and offers back, account deactivation and
 * three terms links. initLayout binds the layout, and initData fills manualText from the asset
 * once the binding exists. Deactivation asks for confirmation, deletes the profile on the server
 * and, only on success, clears chat storage and the session before returning to the intro screen.
 * Terms buttons open Activity_More8_Info_New_More with a short key that names the document to
 * load, not a URL.
 */
package kr.co.weltetia.cheongchun.activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import androidx.databinding.DataBindingUtil;

import app.databinding.More8InfoNewBinding;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.enty.BaseEnty;
import kr.co.weltetia.cheongchun.netutil.NetBase;
import kr.co.weltetia.cheongchun.util.AppHelper;
import kr.co.weltetia.cheongchun.util.Navigator;
import kr.co.weltetia.cheongchun.util.ToastUtil;

import base.BaseActivity;

import dialog.ConfirmDialog;

import callback.Action;

import store.ChatStore;

public class Activity_More8_Info_New extends BaseActivity {

    private More8InfoNewBinding binding;
    /**
     * This is a field created once per activity, and initData only appends to it, so nothing ever
     * resets it.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    @Override
    public void initData() {

        BufferedReader in = null;
        try {

            in = new BufferedReader(new InputStreamReader(getAssets().open("manual.txt")));
            String str;

            // readLine drops line terminators, so a newline is added back after each line. For
            // example, asset bytes "A\r\nB" become "A\nB\n", so the last line always ends in '\n'.
            while ((str = in.readLine()) != null) {
                contentBuilder.append(str);
                contentBuilder.append('\n');
            }

        } catch (IOException e) {
            // A missing or unreadable asset is only logged. Any lines read before the failure are
            // still shown, and with none the text view is set empty.
            e.printStackTrace();
        } finally {
            // in stays null if open threw, so close is skipped. A failure while closing is ignored
            // because the text has already been collected.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        // The builder is passed as a CharSequence. manualText gets its content at that moment, and
        // later appends do not reach the view.
        binding.manualText.setText(contentBuilder);

    }

    @Override
    public void initLayout() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_more8_info_new);
        binding.setActivity(this);
    }

    @Override
    public void onViewClick(final int id) {

        if (R.id.btnBack == id) {

            finish();

        } else if (R.id.btnRetire == id) {

            ConfirmDialog.with(context).setOnConfirm(new Action() {
                @Override
                public void onAction() {

                    AppHelper.api.deleteProfile(new NetBase.ResponseHandler<BaseEnty>() {
                        @Override
                        public void onResult(final boolean success, final BaseEnty enty) {

                            if (success) {

                                ToastUtil.show(R.string.deactivate_success);
                                // Chats are deleted before the session is cleared, and both happen
                                // before navigation, so the intro screen starts without this
                                // account's local data.
                                ChatStore.deleteAll();
                                AppHelper.session.clearSession();

                                Navigator.startClearTask(Activity_Intro2.class);

                            } else ToastUtil.show(R.string.deactivate_fail);
                        }
                    });
                }
            }).show();

        } else {

                // These keys must equal the strings the target screen compares docType against.
                // That screen also accepts "ugc", which no button here sends.
                switch (id) {
                    case R.id.btnTermsService:
                        Navigator.startWithExtra(Activity_More8_Info_New_More.class, "service");
                        break;

                    case R.id.btnTermsPrivacy:
                        Navigator.startWithExtra(Activity_More8_Info_New_More.class, "privacy");
                        break;

                    case R.id.btnTermsLocation:
                        Navigator.startWithExtra(Activity_More8_Info_New_More.class, "location");
                        break;
                }
            }
    }
}
