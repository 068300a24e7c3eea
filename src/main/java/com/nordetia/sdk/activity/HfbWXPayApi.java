/*
 * Runs the same Heepay flow as its parent, with pay type "30".
 */
package com.nordetia.sdk.activity;

import com.nordetia.sdk.view.BaseActivity;

/**
 * 汇付宝微信支付
 */
public class HfbWXPayApi extends HfbAliPayApi {

    public HfbWXPayApi(BaseActivity activity) {
        super(activity, "30");
    }
}
