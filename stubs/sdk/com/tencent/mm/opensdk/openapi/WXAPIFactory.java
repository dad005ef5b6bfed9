// Stand-in for the WeChat open SDK (billing service): requests are accepted but never paid (no WeChat app answers).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            /** Taken, and no pay result ever comes back. */
            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }
        };
    }
}
