/*
 * One payment channel; pay starts a payment for the given params.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.bean.PayParam;

/*
* 描述：  支付方式
*/
public interface PayMethod {
    void pay(PayParam param);
}
