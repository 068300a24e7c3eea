/*
 * Submits one order through NetworkRequests and hands the answer to the caller's Handler as
 * message 10. The Activity, order id and Handler are fixed at construction. submitOrder sends the
 * request, and the callback's onCompleted feeds handleResponse, which bundles the pay data map and
 * the bound card list for the Handler.
 */
package com.nordetia.sdk.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordetia.sdk.api2.NetworkRequests;
import com.nordetia.sdk.model.BindCardsResponse;
import com.nordetia.sdk.net.ErrorLoggingCallback;
import com.nordetia.sdk.net.ResponseData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderSubmitter {

    private String orderId;
    private Activity activity;
    
    private Handler handler;

    public OrderSubmitter(Activity activity,String orderId,Handler handler) {
        this.activity = activity;
        this.orderId = orderId;
        this.handler = handler;
    }

    public void submitOrder() {
        NetworkRequests.requestWithResponse(activity, new ErrorLoggingCallback() {

            public void handleResponse(BindCardsResponse response) {
            	Map<String,Object> submitResult = response.getPayData();
            	List<Map<String,Object>> bankInfos = response.getBindCards();
				  // With an empty pay data map no message is sent, so the Handler hears nothing
				  // about this submission.
				  if(submitResult.size() != 0){
						Bundle bundle = new Bundle();
						// 消息10：订单提交结果
						Message msg = handler
								.obtainMessage(10);
						// Both casts need the returned map and list to be Serializable at runtime;
						// otherwise a ClassCastException is thrown before the message goes out.
						bundle.putSerializable("getSubmitResult", (Serializable) submitResult);
						bundle.putSerializable("bankinfos", (Serializable) bankInfos);
						msg.setData(bundle);
						msg.sendToTarget();
				  }
            }

            @Override
            public void onCompleted(ResponseData data) {
                // Assumes the response object is a BindCardsResponse, the same type as the fresh
                // instance passed as the last request argument.
                handleResponse((BindCardsResponse) data);
            }
        }, "https://sdk.payservice.example/api/submitOrder.htm", orderId, new BindCardsResponse());
    }
}
