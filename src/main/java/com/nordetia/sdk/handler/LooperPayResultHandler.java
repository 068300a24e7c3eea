/*
 * Forwards a pay result to PayNavigator, then quits its looper unless that looper is the main one.
 */
package com.nordetia.sdk.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

public class LooperPayResultHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 50 carries the BaseActivity in obj and the PayResult under the "prl" key.
		case 50: {
			Bundle data = msg.getData();
			BaseActivity act = (BaseActivity) msg.obj;
			PayResult payResult = (PayResult) data.getSerializable("prl");
			PayNavigator.notifyPayResult(act, payResult);
			
		}
		break;
		default:
			break;
		}
		// 非主线程的Looper在处理完后退出
		if (!this.getLooper().equals(Looper.getMainLooper())) {
			this.getLooper().quit();
		}
	}
}
