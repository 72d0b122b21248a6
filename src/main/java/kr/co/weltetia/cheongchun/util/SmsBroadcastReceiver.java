/*
 * Receives SMS Retriever broadcasts and, on a successful status, pulls a six-digit code out of the
 * message and hands it to the listener.
 */
package kr.co.weltetia.cheongchun.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private String smsBody;

    private listener.SmsCodeListener listener;

    public SmsBroadcastReceiver(listener.SmsCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener the code is still parsed, but nothing receives it.
     */
    public SmsBroadcastReceiver() {  }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
            return;

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

            BaseBundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Only SUCCESS is handled; other status codes, such as a timeout, are ignored.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:

                    // Get SMS message contents
                    smsBody = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                    // All non-digits are then removed and the first six digits kept: "code 123456,
                    // 3 min" becomes "1234563", then "123456". A message with fewer than six
                    // digits makes substring throw.
                    Log.d("=======", "sms message received");

                    // 인증 번호 6자리 추출
                    String parsedOtp = smsBody.replaceAll("[^0-9]", "").substring(0, 6);

                    if (listener != null) {
                        listener.onCode(parsedOtp);
                    }

                    break;
            }
        }

    }

}
