/*
 * Serializable record of one payment outcome, gathered for collection: the payment number, a
 * result code, the submission way and the error text.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 支付结果数据收集bean
 */

public class ResultCollect implements Serializable {
    /**
     * Fixed so that serialized copies stay readable across changes to the class.
     */
    private static final long serialVersionUID = 5404498922637264902L;

    private String paymentno;// 支付流水号
    /**
     * Boxed, so an unset code is null rather than 0.
     */
    private Integer paycode;// 是否支付成功
    private String submitway;// 提交方式
    /**
     * Stays null unless setErrorresult is called.
     */
    private String errorresult;// 错误结果


    public String getPaymentno() {
        return paymentno;
    }

    public void setPaymentno(String paymentno) {
        this.paymentno = paymentno;
    }

    public Integer getPaycode() {
        return paycode;
    }

    public void setPaycode(Integer paycode) {
        this.paycode = paycode;
    }

    public String getSubmitway() {
        return submitway;
    }

    public void setSubmitway(String submitway) {
        this.submitway = submitway;
    }

    public String getErrorresult() {
        return errorresult;
    }

    public void setErrorresult(String errorresult) {
        this.errorresult = errorresult;
    }
}
