/*
 * Maps the id of the chosen payment view to a PayMethod and writes the chosen channel name into
 * the activity's PayParam. The online and card options each map to a fixed channel. Alipay and
 * WeChat try the native channel first and fall back to the Hfb one, but each is used only when its
 * channel appears in the config list.
 */
package com.nordetia.sdk.support.channel;

import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;

import java.util.List;

/*
* 描述：  支付方式工厂类
*/
public class PayMethodFactory {

    /**
     * Returns null when the id matches no option, or when Alipay or WeChat is chosen but neither
     * of its channels is in the list, so callers must handle null.
     */
    public static PayMethod createPayMethod(int vId, BaseActivity activity, List<PayMethodConfig> list) {
        PayParam payParam = activity.getPayParam();

        //在线支付
        if( vId == ResourceUtils.getIdRes(activity, "fanwei_quick")){
            payParam.setPaymethodchannel("okpay");
            return new WapPayMethod(activity);
        }
        //支付宝
        else if(vId == ResourceUtils.getIdRes(activity, "fanwei_ali")){
            // With both alipaysdk and alipaysdkhfb configured, alipaysdk wins because it is
            // checked first; the WeChat branch below works the same way.
            if(hasMethodChannel(list, "alipaysdk")){//判断通道
                payParam.setPaymethodchannel("alipaysdk");
                return new AliPayMethod(activity);
            }
            else if(hasMethodChannel(list, "alipaysdkhfb")){
                payParam.setPaymethodchannel("alipaysdkhfb");
                return new HfbAliPayMethod(activity);
            }
        }
        //游戏点卡
        else if(vId == ResourceUtils.getIdRes(activity, "fanwei_game_card")){
            payParam.setPaymethodchannel("gamecard");//点卡支付
            return new CardPayMethod(activity);
        }
        //话费充值
        else if(vId == ResourceUtils.getIdRes(activity, "fanwei_recharge_tag")){
            payParam.setPaymethodchannel("recharge");//话费充值
            return new CardPayMethod(activity);
        }
        //微信支付
        else if (vId == ResourceUtils.getIdRes(activity, "fanwei_wxpay")) {//微信支付
            if(hasMethodChannel(list, "wxpaysdkt7")) {//判断通道
                payParam.setPaymethodchannel("wxpaysdkt7");
                return new WxPayMethod(activity);
            }else if(hasMethodChannel(list, "wxpaysdkhfb")){
                payParam.setPaymethodchannel("wxpaysdkhfb");
                return new HfbWxPayMethod(activity);
            }
        }
        return null;
    }

    /**
     * Linear scan that skips entries with a null channel; a null list throws NullPointerException.
     */
    private static boolean hasMethodChannel(List<PayMethodConfig> list, String channel) {
        for (PayMethodConfig payMethodConfig : list) {
            if (payMethodConfig.getPaymethodchannel() != null && payMethodConfig.getPaymethodchannel().equals(channel)) {
                return true;
            }
        }
        return false;
    }
}
