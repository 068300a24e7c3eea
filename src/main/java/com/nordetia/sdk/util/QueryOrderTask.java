/*
 * Polls the server for an order's status on a java.util.Timer until a final answer arrives.
 * startQuery replaces any earlier task held in the static instance and schedules the new one. The
 * constructor shows a progress dialog, and each run moves itself to the UI thread and sends one
 * query. Each response either keeps polling, stops and sends message 50 to a
 * LooperPayResultHandler, or stops and opens PayFailureActivity. stopPolling cancels the whole
 * Timer.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nordetia.sdk.activity.NetProgressDialog;
import com.nordetia.sdk.activity.PayFailureActivity;
import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.handler.LooperPayResultHandler;
import com.nordetia.sdk.model.RawJsonResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单状态task
 */
public class QueryOrderTask extends TimerTask {

	private String orderId;
	private Activity activity;
	private Timer timer;
	private static QueryOrderTask instance = null;
	private NetProgressDialog progressDialog;
	private Handler handler;
	private int pollCount = 0;
	private String loadingText = "支付中";
	private PayParam payParam;

	private QueryOrderTask(Activity activity, String orderId, PayParam payParam, Timer timer) {
		this.activity = activity;
		this.orderId = orderId;
		this.payParam = payParam;
		this.timer = timer;
		// The dialog is shown at construction, before the first poll; errors from show are
		// swallowed, so polling goes on without a dialog.
		progressDialog = new NetProgressDialog(activity, loadingText);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setCanceledOnTouchOutside(false);
			try {
				progressDialog.show();
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void run() {
		// The request is made on the UI thread, whose Looper delivers its callback, so the Timer
		// thread is free for the next poll.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		// The count is raised only on the UI-thread pass, so the Timer-thread call that re-posts
		// the task is not counted twice.
		pollCount++;
		NetworkRequests.requestRawJson(activity, new ErrorLoggingCallback() {
			public void handleResponse(RawJsonResponse response) {
				// A fresh handler is made for each response and is used only by sendResult below.
				handler = new LooperPayResultHandler();
				JSONObject result = response.getRawJson();
				Log.i("result", "查询:"+result);
				try {
					if (result == null) {
						// 网络出错时没有应答的JSON：按其code(100)和提示处理，下次轮询再查
						result = new JSONObject().put("code", response.getCode()).put("message", response.getMessage());
					}
					int statusCode = result.getInt("code");
					// CODE_OK is also the host's success code, so it ends polling like the other
					// final statuses.
					if (PayStatus.StatusCode.CODE_OK == statusCode
							|| PayStatus.StatusCode.CODE_CLOSED == statusCode
							|| PayStatus.StatusCode.CODE_SUCCESS == statusCode){
						stopPolling();
						sendResult(result, handler, activity);
					} else if (PayStatus.StatusCode.CODE_FAILED == statusCode) {
						stopPolling();
						// The channel is set on the caller's PayParam before that object is handed
						// to the failure page.
						payParam.setPaymethodchannel("okpay");
						// payParam travels as the zer extra and the server message as the payurl
						// extra, with request code 100.
						PayNavigator.startActivityWithParams(activity, PayFailureActivity.class,payParam,result.getString("message"),null,null);
					} else if (pollCount > 6) {
						stopPolling();
						sendResult(result, handler, activity);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCompletedUIBiz(ResponseData data) {
				handleResponse((RawJsonResponse) data);
			}
		}, "https://sdk.payservice.example/api/queryOrder.htm", orderId);
	}

	private void stopPolling() {
		dismissDialog();
		cancel();
		// A cancelled Timer rejects further schedule calls with IllegalStateException, so the next
		// startQuery needs a new Timer.
		timer.cancel();
	}

	/**
	 * Bundles the code, the message and a PayResult under the keys code, message and prl, with the
	 * activity as msg.obj. A missing message key throws JSONException, and then no message is
	 * sent.
	 */
	private void sendResult(JSONObject result, Handler handler, Activity act) {
		try {
			// 消息50：订单查询结果
			Message msg = handler.obtainMessage(50);
			int statusCode = result.getInt("code");
			PayResult payResult = new PayResult();
			payResult.setCode(statusCode);
			payResult.setMessage(result.getString("message"));
			Bundle bundle = new Bundle();
			bundle.putInt("code", statusCode);
			bundle.putString("message", result.getString("message"));
			bundle.putSerializable("prl", payResult);
			msg.setData(bundle);
			msg.obj = act;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始轮询时，如果之前有轮询，先将其关闭，然后开始轮询
	 */
	public static void startQuery(Activity activity, String orderId, PayParam payParam, Timer timer) {
		// Only one poll is active at a time; the earlier task is cancelled and its dialog
		// dismissed, but its Timer is not cancelled.
		if (instance != null) {
			instance.dismissDialog();
			instance.cancel();
			instance = null;
		}

		instance = new QueryOrderTask(activity, orderId, payParam, timer);
		// The first poll runs after 1000 ms and then every 5000 ms until stopPolling.
		timer.schedule(instance, 1000, 5000);
	}

	private void dismissDialog() {
		// Skipped when the activity is finishing; any error from dismiss is swallowed.
		if (null != activity && !activity.isFinishing()) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Throwable e) {

			}
		}

	}
}
