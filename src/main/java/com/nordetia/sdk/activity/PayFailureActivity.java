/*
 * Shows a payment failure message, taken from the `payurl` extra. When closed, it finishes with
 * result code 99 and extra `code` set to 1.
 */
package com.nordetia.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;

/**
 * 支付失败页，失败信息放在payurl参数中
 */
public class PayFailureActivity extends BaseActivity {

    @Override
    protected void portraitLayout() {
        setContentView(ResourceUtils.getLayoutRes(this, "fanwei_pay_failure"));
        TextView messageView = (TextView) findViewById(ResourceUtils.getIdRes(this, "fanwei_failure_message"));
        // A missing extra leaves the message empty, since `TextView` shows null as empty text.
        messageView.setText(getIntent().getStringExtra("payurl"));
        findViewById(ResourceUtils.getIdRes(this, "fanwei_failure_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结果码99，code为1：下层页面按支付失败处理
                Intent intent = new Intent();
                intent.putExtra("code", 1);
                // The 99 must be set before `finish()` for the activity below to receive it.
                setResult(99, intent);
                finish();
            }
        });
    }
}
