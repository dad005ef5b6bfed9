/*
 * A generic presenter. accessServer posts the params to the address stored in the model and
 * reports each outcome to the view. A parsed OK answer has its data turned into a List of T and
 * handed to responseOk. Callers must set the api address through getModel() before the first
 * accessServer call.
 */
package com.quaralix.czddzc.base.presenter;

import com.alibaba.fastjson.JSON;
import com.quaralix.czddzc.base.bean.BaseHttpMsg;
import com.quaralix.czddzc.base.model.BaseModel;
import com.quaralix.czddzc.base.mvp.view.BaseView2;
import com.quaralix.czddzc.base.params.BaseParams;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.main.bean.HttpStatus;
import com.quaralix.czddzc.utils.HttpResultParser;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Posts params to the model's api address and reports the answer to the view; the data of an OK
 * answer goes to responseOk as a list of T (an object gives a one-element list).
 */
public abstract class BasePresenter<P extends BaseParams, T> {

    private final BaseView2 view;
    private final Class<T> clazz;
    private final BaseModel model = new BaseModel();

    public BasePresenter(BaseView2 view, Class<T> clazz) {
        this.view = view;
        this.clazz = clazz;
    }

    public BaseModel getModel() {
        return model;
    }

    public abstract void responseOk(List<T> data);

    public void accessServer(P params) {
        // Read once per call, so the BaseHttpMsg reports the address this request used even if the
        // model changes afterwards.
        final String api = model.getApiInterface();
        // The view's current progress type decides which indicator appears. Every branch below
        // ends it, either directly or through the view's onFailure.
        view.showProgress(true);
        HttpConfig.post(api, params.getParams(), new ResultHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                ApiResult result = HttpResultParser.getHttpResult(content, null);
                // An unparseable body goes to onFailure with the raw text. MBaseActivity's
                // onFailure also hides the progress indicator.
                if (result == null) {
                    view.onFailure(statusCode, content);
                    return;
                }
                view.showProgress(false);
                if (HttpStatus.OK.equals(result.getStatus())) {
                    // showSucceed runs before responseOk, so the content is visible before the
                    // subclass fills it.
                    view.showSucceed(new BaseHttpMsg(api, result.getMsg()));
                    responseOk(parse(result.getData()));
                } else if (HttpStatus.NO_AUTH.equals(result.getStatus())) {
                    view.responseNoAuth();
                } else {
                    view.responseError(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                super.onFailure(statusCode, headers, content, throwable);
                view.onFailure(statusCode, content);
            }
        });
    }

    /**
     * The data is serialized and then reparsed as clazz, which converts whatever generic structure
     * the parser produced. Null gives an empty list, a List goes through parseArray, and anything
     * else is parsed as one object: {"id":1} becomes a one-element list.
     */
    private List<T> parse(Object data) {
        if (data == null) return new ArrayList<>();
        String json = JSON.toJSONString(data);
        if (data instanceof List) return JSON.parseArray(json, clazz);
        List<T> list = new ArrayList<>();
        list.add(JSON.parseObject(json, clazz));
        return list;
    }
}
