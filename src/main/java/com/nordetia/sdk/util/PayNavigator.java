/*
 * Builds intents for the pay screens and reports results back to the host. Extras use fixed keys
 * (zer, key, payurl, queryOrder) that the receiving activities must read under the same names.
 * Both starts that wait for a result use request code 100, so onActivityResult cannot tell them
 * apart. notifyPayResult depends on PayState having been filled in before payment.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordetia.sdk.activity.PayActivity;
import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.bean.QueryOrderParam;
import com.nordetia.sdk.view.BaseActivity;

import java.io.Serializable;

public class PayNavigator {

	/**
	 * 作用：从act启动target（等待返回结果），非空的参数以键值对传递
	 * 
	 */
	public static void startActivityWithParams(Activity act, Class<?> target,
											   Serializable value, String payUrl, PayParam param, QueryOrderParam queryOrder) {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mIntent.setClass(act, target);
		if (null != value) {
			mBundle.putSerializable("zer", value);
		}
		if (null != param) {
			mBundle.putSerializable("key", param);
		}
		// payurl goes on the Intent directly rather than into the bundle; putExtras merges the
		// bundle, so both arrive as extras.
		if (payUrl != null) {
			mIntent.putExtra("payurl", payUrl);
		}
		if (null != queryOrder) {
			mBundle.putSerializable("queryOrder", queryOrder);
		}
		mIntent.putExtras(mBundle);
		act.startActivityForResult(mIntent, 100);
	}

	/**
	 * 启动支付页
	 */
	public static void startPayActivity(Activity act, PayParam param) {

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("key", param);
		mIntent.putExtras(mBundle);
		mIntent.setClass(act, PayActivity.class);
		act.startActivity(mIntent);
	}

	public static void notifyPayResult(final BaseActivity activity, final PayResult payResult) {
		// Nothing is reported when PayState has been reset or was never set; otherwise
		// handlerCallback must also be non-null.
		if(PayState.activity == null) {
			return;
		}
		// The callback runs on the stored activity's UI thread, whichever thread calls this
		// method.
		PayState.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayState.handlerCallback.processResult(payResult.getCode(), payResult.getMessage());
			}
		});
	}

	public static void startActivityWithQuery(Activity act, Class<?> target,
											  QueryOrderParam queryOrder, PayData payData, String payurl) {
		// Unlike startActivityWithParams, null values are put as well, so the receiver finds the
		// keys holding null.
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("zer", payData);
		mBundle.putSerializable("queryOrder", queryOrder);
		Intent intent = new Intent(act, target);
		intent.putExtras(mBundle);
		intent.putExtra("payurl", payurl);
		act.startActivityForResult(intent, 100);
	}
}
