/*
 * Displays one legal text chosen by a string extra. initLayout binds the layout and stores the
 * extra in docType. initData compares docType against four keys, sets a fixed title, then reads
 * the matching .txt asset line by line into contentBuilder and shows it in contentText. I/O errors
 * are logged and the reader is closed in a finally block, so a failed read still leaves the title
 * in place. Clicks other than back only apply a grey color to the content view.
 */
package kr.co.weltetia.cheongchun.activity;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import androidx.databinding.DataBindingUtil;

import app.databinding.More8InfoNewMoreBinding;

import kr.co.weltetia.cheongchun.R;

import base.BaseActivity;

public class Activity_More8_Info_New_More extends BaseActivity {

    private More8InfoNewMoreBinding binding;
    /**
     * Holds the document key taken from the launching intent, one of "service", "privacy",
     * "location" or "ugc".
     */
    private String docType;
    /**
     * All branches append to this single builder. Only one branch runs per initData call, so it
     * holds just the chosen document.
     */
    private StringBuilder contentBuilder = new StringBuilder();

    @Override
    public void initData() {

        BufferedReader in = null;

        // Relies on initLayout having set docType. A missing extra gives null, and equals on it
        // throws here. A key matching none of the four branches sets nothing.
        if (docType.equals("service")) {

            // The title is set before the asset is opened, so it still appears if reading fails.
            binding.titleText.setText("서비스 이용약관");
            try {

                in = new BufferedReader(new InputStreamReader(getAssets().open("service.txt")));
                String str;

                // Each line gets '\n' appended, because readLine strips terminators. For example,
                // "x\r\ny" is shown as "x\ny\n".
                while ((str = in.readLine()) != null) {
                    contentBuilder.append(str);
                    contentBuilder.append('\n');
                }

            } catch (IOException e) {
                // Only logged. contentText still receives whatever was read before the error,
                // possibly nothing.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }

            // contentText is filled only after the reader has been closed in the finally block.
            binding.contentText.setText(contentBuilder);
        } else if (docType.equals("privacy")) {

            // Same steps as the service branch, reading privacy.txt instead. in is reset to null
            // before opening so the finally check matches this reader.
            binding.titleText.setText("개인정보 처리방침");
            in = null;
            try {

                in = new BufferedReader(new InputStreamReader(getAssets().open("privacy.txt")));
                String str;

                while ((str = in.readLine()) != null) {
                    contentBuilder.append(str);
                    contentBuilder.append('\n');
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            binding.contentText.setText(contentBuilder);
        } else if (docType.equals("location")) {

            // Same steps again with location.txt.
            binding.titleText.setText("위치기반서비스 이용약관");
            in = null;
            try {

                in = new BufferedReader(new InputStreamReader(getAssets().open("location.txt")));
                String str;

                while ((str = in.readLine()) != null) {
                    contentBuilder.append(str);
                    contentBuilder.append('\n');
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            binding.contentText.setText(contentBuilder);
        } else if (docType.equals("ugc")) {

            // No button on the info screen sends "ugc". This branch runs only when the extra
            // carries that key.
            binding.titleText.setText("사용자 제작 컨텐츠(UGC) 정책");
            in = null;
            try {

                in = new BufferedReader(new InputStreamReader(getAssets().open("ugc.txt")));
                String str;

                while ((str = in.readLine()) != null) {
                    contentBuilder.append(str);
                    contentBuilder.append('\n');
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            // As in the other branches, the text view shows the builder's content as it stands
            // here.
            binding.contentText.setText(contentBuilder);
        }
    }

    @Override
    public void initLayout() {

        // The binding is created before docType is read and before initData runs, because every
        // branch there writes to titleText and contentText.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more8_info_new_more);
        binding.setActivity(this);
        // Read at bind time so it is available when initData picks the document. Expected
        // values are "service", "privacy", "location" or "ugc".
        docType = getExtraString();
    }

    @Override
    public void onViewClick(final int id) {

        if (R.id.btnBack == id) {

            finish();

        } else {

            // Any id other than btnBack goes here and passes the light grey to applyColor on
            // contentText. The document text itself is not changed.
            applyColor(Color.parseColor("#eeeeee"), binding.contentText);
        }
    }
}
