/*
 * Stand-in for the Alipay client's PayTask, a billing service that can't be had here. It answers
 * every order as unpaid (6001, cancelled); only a test's own call to payNextWith sets the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextStatus;
    private static String nextMemo;

    public PayTask(Activity activity) {
    }

    public static synchronized void payNextWith(String resultStatus, String memo) {
        nextStatus = resultStatus;
        nextMemo = memo;
    }

    /**
     * Ignores isShowPayLoading and returns at once; Alipay's blocks while paying.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = "6001";
        String memo = "用户中途取消";
        synchronized (PayTask.class) {
            if (orderInfo == null || orderInfo.length() == 0) {
                status = "4001";
                memo = "订单信息为空";
            } else if (nextStatus != null) {
                status = nextStatus;
                memo = nextMemo;
            }
            nextStatus = null;
            nextMemo = null;
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + orderInfo + "}";
    }
}
