/*
 * Stand-in for the WeChat client, a billing service that can't be had here. A pay request is
 * answered as WeChat's pay entry does: the calling activity is started again with the answer code as
 * WX_PAY_CODE. Every request is answered unpaid (-2, cancelled), or -1 for an incomplete request;
 * only a test's own call to payNextWith sets the next answer.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static Integer nextErrCode;

    public static synchronized void payNextWith(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.equals(appId);
                return registered;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (!registered) {
                    return false;
                }
                int errCode = -2;
                synchronized (WXAPIFactory.class) {
                    if (isEmpty(req.prepayId) || isEmpty(req.partnerId) || isEmpty(req.sign)) {
                        errCode = -1;
                    } else if (nextErrCode != null) {
                        errCode = nextErrCode;
                    }
                    nextErrCode = null;
                }
                Intent answer = new Intent(context, context.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                answer.putExtra("WX_PAY_CODE", String.valueOf(errCode));
                context.startActivity(answer);
                return true;
            }
        };
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
