/*
 * Stand-in for the Heepay pay client, a billing service that can't be had here. pay opens its pay
 * screen (HeepayPayActivity) for a result; see that class for the answer.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;

import com.heepay.plugin.activity.HeepayPayActivity;

public final class HeepayPlugin {

    /**
     * @param params tokenId,agentId,billNo,payType
     */
    public static void pay(Activity activity, String params) {
        Intent intent = new Intent(activity, HeepayPayActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, 0x1020);
    }
}
