/*
 * Builds a paged query for shared-ride listings from a time type, a record status, and start and
 * destination city codes. Paging comes from BasePageParams. The constructor passes pageNum and
 * pageSize up to it and then fills the four filters, each of which may be left null. Both city
 * fields use short JSON keys, sCityCode and eCityCode, instead of the Java names.
 */
package com.quaralix.czddzc.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BasePageParams;

import java.math.BigDecimal;

public class TraverParams extends BasePageParams{

    /**
     * 拼车时间类型
     */
    @JSONField(name = "type")
    private BigDecimal type;
    /**
     * 我的拼车订单请求状态
     */
    @JSONField(name = "recordType")
    private BigDecimal recordType;
    /**
     * 出发地城市编码
     */
    @JSONField(name = "sCityCode")
    private String startCity;
    /**
     * 目的地城市编码
     */
    @JSONField(name = "eCityCode")
    private String endCity;


    public TraverParams() {
    }

    /**
     * The paging values must go through super first, as Java requires, before the four filter
     * fields are set.
     */
    public TraverParams(int pageNum, int pageSize, BigDecimal type, BigDecimal recordType, String startCity, String endCity) {
        super(pageNum, pageSize);
        this.type = type;
        this.recordType = recordType;
        this.startCity = startCity;
        this.endCity = endCity;
    }

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public BigDecimal getRecordType() {
        return recordType;
    }

    public void setRecordType(BigDecimal recordType) {
        this.recordType = recordType;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }
}
