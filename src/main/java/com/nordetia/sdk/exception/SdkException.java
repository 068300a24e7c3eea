/*
 * A checked exception carrying only a message, for failed SDK requests.
 */
package com.nordetia.sdk.exception;

/**
 * SDK请求出错
 */
public class SdkException extends Exception {
    private static final long serialVersionUID = 7712593042315538270L;

    public SdkException(String message) {
        super(message);
    }
}
