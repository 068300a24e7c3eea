package com.nordetia.sdk.util;

/**
 * 支付状态
 */
public class PayStatus {

	/**
	 * Codes in the server's answers: CODE_OK for a call that went through, the others for an
	 * order's status in the order query.
	 */
	public interface StatusCode {
		Integer CODE_OK = 0;
		Integer CODE_FAILED = 8;                //支付失败
		Integer CODE_CLOSED = 7;
		Integer CODE_SUCCESS = 1;
	}
}
