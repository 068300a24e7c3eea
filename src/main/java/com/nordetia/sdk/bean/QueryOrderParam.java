/*
 * Holds the partner id and order id that `WapPayActivity` reads from its `queryOrder` extra and
 * turns into JSON for the status query.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

/**
 * 查询订单状态的参数
 */
public class QueryOrderParam implements Serializable {
    private static final long serialVersionUID = -6310964237741551204L;

    private String partnerid;
    private String payid;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }
}
