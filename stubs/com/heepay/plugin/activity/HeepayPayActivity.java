/*
 * Stand-in for the Heepay client's pay screen. It answers at once with resultCode 0x1020 and
 * respCode "00" (cancelled, unpaid), or "-1" when tokenId, agentId, billNo or payType is missing;
 * only a test's own call to payNextWith sets the next answer.
 */
package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HeepayPayActivity extends Activity {

    private static String nextRespCode;

    public static synchronized void payNextWith(String respCode) {
        nextRespCode = respCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("params");
        String[] parts = params == null ? new String[0] : params.split(",", -1);
        boolean complete = parts.length == 4;
        for (String part : parts) {
            complete &= part.length() > 0 && !"null".equals(part);
        }
        String respCode = "00";
        synchronized (HeepayPayActivity.class) {
            if (!complete) {
                respCode = "-1";
            } else if (nextRespCode != null) {
                respCode = nextRespCode;
            }
            nextRespCode = null;
        }
        Intent data = new Intent();
        data.putExtra("respCode", respCode);
        setResult(0x1020, data);
        finish();
    }
}
