/*
 * Base screen for the pay flow. On creation it registers itself with ActivityStack, reads the
 * PayParam passed under the "key" extra, and parses the stored "payinfos" preference into pay
 * method configs before the subclass builds its layout in portraitLayout. Payment outcomes arrive
 * by three routes: a back press, a "WX_PAY_CODE" string extra, and results from started
 * activities. Each is turned into a PayResult and passed to PayNavigator.notifyPayResult.
 */
package com.nordetia.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.nordetia.sdk.activity.PayResult;
import com.nordetia.sdk.api.FanweiSDKConstant;
import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.model.AppConfigResponse;
import com.nordetia.sdk.util.ActivityStack;
import com.nordetia.sdk.util.PayNavigator;
import com.nordetia.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	/**
	 * Static, so one debounce timestamp is shared by every screen deriving from this class; zero
	 * means no click has been recorded yet.
	 */
	protected static long lastClickTime;

	protected PayParam payParam;

	protected List<PayMethodConfig> configs;
	protected ArrayList<String> yeeDianKaList;
	protected ArrayList<String> yeeChongZhiKaList;

	public ArrayList<String> getYeeDianKaList() {
		return yeeDianKaList;
	}

	public void setYeeDianKaList(ArrayList<String> yeeDianKaList) {
		this.yeeDianKaList = yeeDianKaList;
	}

	public ArrayList<String> getYeeChongZhiKaList() {
		return yeeChongZhiKaList;
	}

	public void setYeeChongZhiKaList(ArrayList<String> yeeChongZhiKaList) {
		this.yeeChongZhiKaList = yeeChongZhiKaList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, which is why it precedes initUI and
		// portraitLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initActivityManager();
		initWindowFlag();
		initUI();
		// Runs last so the subclass layout can already read payParam and configs filled in by
		// initUI.
		portraitLayout();
	}

	protected void initActivityManager() {
		// 加入到堆栈管理中
		ActivityStack.getInstance().addActivity(this);
	}

	protected void initWindowFlag() {
	}

	protected void initUI() {
		payParam = (PayParam) getIntent().getSerializableExtra("key");
		String payinfos = this.getSharedPreference().getString(
				"payinfos", "");
		// When the preference is absent, the empty default is what gets parsed.
		configs = AppConfigResponse.parsePayMethods(payinfos);
	}

	protected abstract void portraitLayout();

	public PayParam getPayParam() {
		return payParam;
	}

	/**
	 * A call within 3000 ms of the last accepted one returns true without moving the timestamp, so
	 * the window counts from the last accepted click. For example, a first call at 1000 records it
	 * and returns false; a call at 3500 gives a gap of 2500 and returns true; a call at 4100 gives
	 * 3100, returns false and records 4100. A zero or negative gap is also accepted.
	 */
	public static boolean isFastDoubleClick() {
		if (lastClickTime == 0) {
			lastClickTime = System.currentTimeMillis();
			return false;
		}
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 3000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onBackPressed() {
		// Cancel is reported before super.onBackPressed closes the screen; subclasses return false
		// from shouldNotifyCancelOnBack to leave without reporting.
		if (shouldNotifyCancelOnBack()) {
			PayResult payResult = new PayResult();
			payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
			payResult.setMessage(getString(ResourceUtils.getStringRes(BaseActivity.this, "fanwei_pay_cancel")));
			PayNavigator.notifyPayResult(BaseActivity.this, payResult);
		}
		super.onBackPressed();
	}

	protected boolean shouldNotifyCancelOnBack() {
		return true;
	}
	/**
	 * get the pay base info from sharedpreference
	 */
	public SharedPreferences getSharedPreference() {
		return getSharedPreferences("fanwei_pay", MODE_PRIVATE);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles a code delivered to an already running instance: 0 maps to success, -2 to cancel
		// and anything else to failure. This is the same mapping regWXPayListener applies to the
		// starting intent.
		if (null != intent.getStringExtra("WX_PAY_CODE")) {
			PayResult payResult = new PayResult();
			int code = Integer.parseInt(intent.getStringExtra("WX_PAY_CODE"));
			if (code == 0) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
				payResult.setMessage("支付成功");
			} else if (code == -2) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
				payResult.setMessage("支付取消");
			} else {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				payResult.setMessage("支付失败");
			}
			PayNavigator.notifyPayResult(BaseActivity.this,payResult);
		}
	}
	
	/**
	 * map the results returned by external pay activities to a pay result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 99 carries an int "code" extra read with -2 as its default, so a missing
		// extra is reported as cancel.
		if (resultCode == 99) {
			PayResult payResult = new PayResult();
			int code=data.getIntExtra("code", -2);
			
			if (code == 0) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
				payResult.setMessage("支付成功");
			} else if (code == -2) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
				payResult.setMessage("支付取消");
			} else {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				payResult.setMessage("支付失败");
			}
			PayNavigator.notifyPayResult(BaseActivity.this,payResult);
		}
		else if (resultCode == 0x1020) {
			PayResult payResult = new PayResult();
			String respCode = data.getExtras().getString("respCode");
			if ("01".equals(respCode)) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
				payResult.setMessage("支付成功");
			}
			if ("00".equals(respCode)){
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
				payResult.setMessage("支付取消");
			}
			if ("-1".equals(respCode)){
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				payResult.setMessage("支付失败");
			}
			PayNavigator.notifyPayResult(BaseActivity.this,payResult);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Subclasses call this to report a code that arrived on the intent that started the screen,
	 * rather than through onNewIntent.
	 */
	protected void regWXPayListener() {
		if (null != this.getIntent().getStringExtra("WX_PAY_CODE")) {
			PayResult payResult = new PayResult();
			int code = Integer.parseInt(this.getIntent().getStringExtra("WX_PAY_CODE"));
			if (code == 0) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_SUCCESS);
				payResult.setMessage("支付成功");
			} else if (code == -2) {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_CANCEL);
				payResult.setMessage("支付取消");
			} else {
				payResult.setCode(FanweiSDKConstant.PAY_RESULT_FAIL);
				payResult.setMessage("支付失败");
			}
			PayNavigator.notifyPayResult(BaseActivity.this,payResult);
		}
	}
}
