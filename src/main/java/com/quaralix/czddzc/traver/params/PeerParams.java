/*
 * Carries one customer record's id, record type and passenger count as a fastjson-mapped request
 * object on top of BaseParams, and the Java field id is written and read under the JSON key
 * customerRecordId.
 */
package com.quaralix.czddzc.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

import java.math.BigDecimal;

public class PeerParams extends BaseParams {

    /**
     * 客户记录Id
     */
    @JSONField(name = "customerRecordId")
    private BigDecimal id;
    /**
     * 记录类型
     */
    @JSONField(name = "type")
    private BigDecimal type;
    /**
     * 拼车人数
     */
    @JSONField(name = "people")
    private BigDecimal people;


    public PeerParams() {
    }

    /**
     * No argument is checked, so any of the three may stay null.
     */
    public PeerParams(BigDecimal id, BigDecimal type, BigDecimal people) {
        this.id = id;
        this.type = type;
        this.people = people;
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

    @Override
    public String toString() {
        // Prints the Java field names, so the record id shows up as id even though its JSON key is
        // customerRecordId.
        return "PeerParams{" +
                "id=" + id +
                ", type=" + type +
                ", people=" + people +
                '}';
    }
}
