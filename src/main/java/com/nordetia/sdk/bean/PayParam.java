/*
 * Serializable order parameters that the pay APIs turn into request parameters via
 * `JsonListParser`. The host sets at least `payid`, its own order number, as `ExampleHost` does;
 * every other field stays null until set.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 支付参数，payid为接入方的订单号
 */
public class PayParam implements Serializable {
    /**
     * A fixed id keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 3170645529512380814L;

    private String partnerid;
    private String imei;
    private String imsi;
    private String appid;
    private String channelid;
    private String paymethodchannel;
    /**
     * The host's order number; `ExampleHost` sets only this field.
     */
    private String payid;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getPaymethodchannel() {
        return paymethodchannel;
    }

    public void setPaymethodchannel(String paymethodchannel) {
        this.paymethodchannel = paymethodchannel;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }
}
