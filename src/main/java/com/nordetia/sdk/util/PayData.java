/*
 * Serializable holder for a pay data map and a bound card list, sent as the zer extra by
 * PayNavigator.startActivityWithQuery.
 */
package com.nordetia.sdk.util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PayData implements Serializable {

	private Map<String, Object> data;

	private List<Map<String, Object>> bankInfos;

	public Map<String, Object> getData() {
		return data;
	}

	public void setBankInfos(List<Map<String, Object>> bankInfos) {
		this.bankInfos = bankInfos;
	}

}
