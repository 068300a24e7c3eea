/*
 * Shared payment result codes and user-facing error texts; PayResultHandler maps parsed payment
 * status strings onto these codes.
 */
package com.nordetia.sdk.api;

public interface FanweiSDKConstant {

    int PAY_RESULT_SUCCESS = 0;
    int PAY_RESULT_FAIL = 1;
    int PAY_RESULT_CANCEL = 2;
    int PAY_RESULT_NET_ERROR = 3;
    int PAY_RESULT_PARAM_ERROR = 4;
    int PAY_RESULT_NOT_RECEIVE = 5;
    int PAY_RESULT_PAYING = 98;

    //网络连接错误
    String NET_ERROR_MSG = "网络连接错误!";
    //	"支付通道错误"
    String CHANNEL_ERROR = "支付通道错误";

}
