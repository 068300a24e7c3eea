/*
 * A wrap-content dialog showing one line of loading text, taken from the `fanwei_net_progress`
 * layout.
 */
package com.nordetia.sdk.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseCustomDialog;

/**
 * 网络请求进度框，文字为空时显示默认的加载文字
 */
public class NetProgressDialog extends BaseCustomDialog {

    public NetProgressDialog(Context context, String loadingText) {
        super(context);
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutRes(context, "fanwei_net_progress"), null);
        TextView textView = (TextView) view.findViewById(ResourceUtils.getIdRes(context, "fanwei_loading_text"));
        // Only null falls back to the `fanwei_loading` string; an empty string is shown as it is.
        if (loadingText == null) {
            loadingText = context.getString(ResourceUtils.getStringRes(context, "fanwei_loading"));
        }
        textView.setText(loadingText);
        setContentView(view);
        // Wrap-content size keeps the dialog as small as its text.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
