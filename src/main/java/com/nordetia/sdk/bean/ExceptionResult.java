/*
 * Holds an error text plus appid, channel and partnerid for an exception upload; every field is a
 * plain string and stays null until set.
 */
package com.nordetia.sdk.bean;

/**
 * 异常收集上传的数据
 */
public class ExceptionResult {
    private String errorinfos;// 异常信息
    private String appid;
    private String channel;
    private String partnerid;

    public String getErrorinfos() {
        return errorinfos;
    }

    public void setErrorinfos(String errorinfos) {
        this.errorinfos = errorinfos;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }
}
