/*
 * Holds the partner number that card-payment initialization needs, with a plain getter and setter.
 */
package com.nordetia.sdk.bean;

/**
 * 初始化卡支付需要的参数
 */

public class InitCardPayBean {
    private String partnerid;//            合作商编号

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }
}
