/*
 * Request parameters for the feedback call, holding the member's text, which fastjson writes under
 * the JSON key "content".
 */
package com.quaralix.czddzc.menuActivity.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

/**
 * 意见反馈 (api/callback)
 */
public class FeedbackParams extends BaseParams {
    @JSONField(name = "content")
    private String content;

    public FeedbackParams(String content) {
        this.content = content;
    }
}
