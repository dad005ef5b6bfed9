/*
 * Review params holding an order id, the comment text and a score. The int arguments are boxed, so
 * BaseParams always sends them; a null content is left out.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 评价司机 (api/member/grand)
 */
public class EvaluateParams extends BaseParams {
    @JSONField(name = "orderId")
    private Integer orderId;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "score")
    private Integer score;

    public EvaluateParams(int orderId, String content, int score) {
        this.orderId = orderId;
        this.content = content;
        this.score = score;
    }
}
