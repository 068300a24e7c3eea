/*
 * A serializable pair of an int result code and a message, as built for example by `TimeCount` on
 * timeout.
 */
package com.nordetia.sdk.activity;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResult implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible changes to this class.
     */
    private static final long serialVersionUID = -2561947028475063521L;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
