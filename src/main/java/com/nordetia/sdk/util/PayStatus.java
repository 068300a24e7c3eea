package com.nordetia.sdk.util;

/**
 * 支付状态
 */
public class PayStatus {

	/**
	 * Order status codes returned by the order query.
	 */
	public interface StatusCode {
		Integer CODE_WAITING = 0;
		Integer CODE_FAILED = 8;                //支付失败
		Integer CODE_CLOSED = 7;
		Integer CODE_SUCCESS = 1;
	}
}
