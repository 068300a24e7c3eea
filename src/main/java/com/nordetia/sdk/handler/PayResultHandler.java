/*
 * Turns a raw payment result string into a PayResult with an SDK result code and memo. It then
 * hands the result to PayNavigator for the activity that created the handler.
 */
package com.nordetia.sdk.handler;

import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.alipay.Result;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.view.BaseActivity;

import java.lang.ref.WeakReference;

public class PayResultHandler extends Handler {

	/**
	 * Weak, so pending messages do not keep the activity alive; messages that arrive after it is
	 * collected are dropped.
	 */
	private final WeakReference<BaseActivity> activityRef;

	public PayResultHandler(BaseActivity activity) {
		activityRef = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseActivity mActivity = activityRef.get();
		if (mActivity == null) return;
		switch (msg.what) {
		// Message 1 carries the raw result string in obj.
		case 1: {
			Result result = new Result((String) msg.obj);
			result.parseResult();
			PayResult payResult = new PayResult();
			// With a null status this handler sets no code or message, yet the result is still
			// delivered.
			if (result.getResultStatus() != null) {
				// The checks use contains, so their order decides overlaps; for example, a status
				// "6001" fails the first three tests and maps to PAY_RESULT_CANCEL.
				if (result.getResultStatus().contains("9000")) {
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
				} else if(result.getResultStatus().contains("4001")) {
					//参数异常
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_PARAM_ERROR);
				} else if(result.getResultStatus().contains("4006")) {
					//ERROR
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				} else if(result.getResultStatus().contains("6001")) {
					//用户取消支付
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
				} else if(result.getResultStatus().contains("6002")) {
					//网络异常
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_NET_ERROR);
				} else {
					//其他
					payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				}
				payResult.setMessage(result.getMemo());
			}
			PayNavigator.notifyPayResult(mActivity, payResult);
			
		}
		break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
