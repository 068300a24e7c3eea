/*
 * Reads the submitdata value after the base code and message, using optString, so a missing key
 * gives an empty string.
 */
package com.nordetia.sdk.model;

import org.json.JSONObject;

import com.nordetia.sdk.net.ResponseData;

/**
 * Response carrying submit data.
 *
 */
public class SubmitResponse extends ResponseData {
  private String submitData;

  public SubmitResponse() {
    super();
  }

  @Override
  public void parseResponse(JSONObject jsonObj) {
    super.parseResponse(jsonObj);
    submitData = jsonObj.optString("submitdata");
  }
}
