/*
 * Holds a shared-ride request on a fixed route: a record id, time type, passenger count and start
 * city code, on top of BaseParams. Every field's JSON key is fixed by its JSONField annotation.
 * This matters for sCityCode, whose accessors are named getsCityCode and setsCityCode. Unlike
 * PeerParams, the id travels under the plain key id.
 */
package com.quaralix.czddzc.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

import java.math.BigDecimal;

public class ZhuanXianPeerParams extends BaseParams {

    /**
     * Uses the plain JSON key id, while PeerParams sends its id as customerRecordId.
     */
    @JSONField(name = "id")
    private BigDecimal id;
    /**
     * 拼车时间类型
     */
    @JSONField(name = "type")
    private BigDecimal type;
    /**
     * 拼车人数
     */
    @JSONField(name = "people")
    private BigDecimal people;
    /**
     * 城市编码
     */
    @JSONField(name = "sCityCode")
    private String sCityCode;

    public ZhuanXianPeerParams() {
    }

    public ZhuanXianPeerParams(BigDecimal id, BigDecimal type, BigDecimal people, String sCityCode) {
        this.id = id;
        this.type = type;
        this.people = people;
        this.sCityCode = sCityCode;
    }

    public BigDecimal getId() {
        return id;
    }

    public void setId(BigDecimal id) {
        this.id = id;
    }

    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public BigDecimal getPeople() {
        return people;
    }

    public void setPeople(BigDecimal people) {
        this.people = people;
    }

    /**
     * The accessor name keeps the lowercase s as it stands. The annotation on the field still sets
     * the JSON key.
     */
    public String getsCityCode() {
        return sCityCode;
    }

    public void setsCityCode(String sCityCode) {
        this.sCityCode = sCityCode;
    }

    @Override
    public String toString() {
        return "ZhuanXianPeerParams{" +
                "id=" + id +
                ", type=" + type +
                ", people=" + people +
                ", sCityCode='" + sCityCode + '\'' +
                '}';
    }
}
