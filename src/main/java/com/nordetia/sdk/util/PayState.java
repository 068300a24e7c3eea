/*
 * Global static state for the current payment: whether one is running, its host activity and its
 * result callback. reset clears all three together.
 */
package com.nordetia.sdk.util;

import android.app.Activity;

import com.nordetia.sdk.activity.HandlerCallback;

/**
 * 记录支付标志
 */
public class PayState {

	public static boolean paying = false;

	public static Activity activity = null;

	public static HandlerCallback handlerCallback = null;

	public static void reset() {
		handlerCallback = null;
		activity = null;
		paying = false;
	}
}
