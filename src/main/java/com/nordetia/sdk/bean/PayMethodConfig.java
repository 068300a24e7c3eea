/*
 * Serializable settings for one payment method: its id, channel, amount bounds and success URL,
 * exposed through plain getters and setters.
 */
package com.nordetia.sdk.bean;

import java.io.Serializable;

public class PayMethodConfig implements Serializable {
	/**
	 * Fixed so that instances serialized before a change to this class can still be read back.
	 */
	private static final long serialVersionUID = -4150754483790130756L;
	/**
	 * Boxed, so it stays null until setId is called.
	 */
	private Integer id;
    private String paymethodchannel;
    /**
     * Amount bounds are kept as strings; this class neither parses them nor checks that minmoney
     * does not exceed maxmoney.
     */
    private String minmoney;
    private String maxmoney;
    /**
     * Stored as given, with no format check here.
     */
    private String successurl;

    /**
     * @return id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     *            要设置的 id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return paymethodchannel
     */
    public String getPaymethodchannel() {
        return paymethodchannel;
    }

    /**
     * @param paymethodchannel
     *            要设置的 paymethodchannel
     */
    public void setPaymethodchannel(String paymethodchannel) {
        this.paymethodchannel = paymethodchannel;
    }

    /**
     * @return minmoney
     */
    public String getMinmoney() {
        return minmoney;
    }

    /**
     * @param minmoney
     *            要设置的 minmoney
     */
    public void setMinmoney(String minmoney) {
        this.minmoney = minmoney;
    }

    /**
     * @return maxmoney
     */
    public String getMaxmoney() {
        return maxmoney;
    }

    /**
     * @param maxmoney
     *            要设置的 maxmoney
     */
    public void setMaxmoney(String maxmoney) {
        this.maxmoney = maxmoney;
    }

    /**
     * @return successurl
     */
    public String getSuccessurl() {
        return successurl;
    }

    /**
     * @param successurl
     *            要设置的 successurl
     */
    public void setSuccessurl(String successurl) {
        this.successurl = successurl;
    }
}
