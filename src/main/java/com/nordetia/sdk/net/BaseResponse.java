/*
 * Holds the code and message that every server reply carries. ResponseData fills them while
 * parsing, and RequestHandler overwrites them with code 100 on failure.
 */
package com.nordetia.sdk.net;

/**
 * Base response from the server.
 */
public abstract class BaseResponse extends Base {

    protected Integer code;
    protected String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
