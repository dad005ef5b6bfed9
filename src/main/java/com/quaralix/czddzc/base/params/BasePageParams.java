package com.quaralix.czddzc.base.params;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Params of a paged list: the page number and the page size.
 */
public class BasePageParams extends BaseParams {

    @JSONField(name = "pageNum")
    private Integer pageNum;
    @JSONField(name = "pageSize")
    private Integer pageSize;

    public BasePageParams() {
    }

    public BasePageParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
