package com.quaralix.czddzc.wxapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.bean.Str;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends the server's pay data to WeChat as a pay request. The result arrives later as the
 * Str.WXPAY_RESULT_ACTION broadcast.
 */
public class WxPayer {
    private final IWXAPI mApi;

    public WxPayer(Context context) {
        mApi = WXAPIFactory.createWXAPI(context, Str.APP_ID_WX);
        mApi.registerApp(Str.APP_ID_WX);
    }

    /** data: JSON with WeChat's app-pay fields appid, partnerid, prepayid, noncestr, timestamp, package, sign. */
    public void pay(String data) {
        JSONObject json = JSON.parseObject(data);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        mApi.sendReq(req);
    }
}
