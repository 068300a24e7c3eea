/*
 * Receives the SDK's final result code and message for the host app.
 */
package com.nordetia.sdk.activity;

/**
 * 支付结果回调，由接入方实现
 */
public interface HandlerCallback {

    void processResult(int rc, String message);
}
