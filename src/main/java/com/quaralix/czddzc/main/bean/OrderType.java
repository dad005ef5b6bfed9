/*
 * A vehicle category as read from JSON by fastjson: the category id and name, plus a list of
 * sub-types that each carry their own id and name. The JSONField annotations map the JSON keys id,
 * name and item onto these fields. Keys missing from the JSON leave the field defaults in place.
 */
package com.quaralix.czddzc.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;

import java.util.List;

public class OrderType extends BaseBean {

    /**
     * Defaults to BIG_KUAICHE, named 快车, when the JSON has no id or name or when the no-argument
     * constructor is used.
     */
    @JSONField(name = "id")
    private int type = ServiceTypes.BIG_KUAICHE;// 车辆类型
    @JSONField(name = "name")
    private String name = "快车";// 车辆类型名称
    /**
     * Unlike the other fields this one has no default, so it is null when the item key is absent.
     */
    @JSONField(name = "item")
    private List<OrderTypeSmall> orderTypeSmalls;

    public OrderType() {

    }

    public OrderType(int type, String name, List<OrderTypeSmall> orderTypeSmalls) {
        this.type = type;
        this.name = name;
        this.orderTypeSmalls = orderTypeSmalls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderTypeSmall> getOrderTypeSmalls() {
        return orderTypeSmalls;
    }

    public void setOrderTypeSmalls(List<OrderTypeSmall> orderTypeSmalls) {
        this.orderTypeSmalls = orderTypeSmalls;
    }

    @Override
    public String toString() {
        return "OrderType{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", orderTypeSmalls=" + orderTypeSmalls +
                '}';
    }

    /**
     * As a non-static inner class, each OrderTypeSmall holds a reference to an enclosing OrderType
     * and can only be created through one.
     */
    public class OrderTypeSmall{
        /**
         * Defaults to SMALL_SHUSHI, named 舒适型.
         */
        @JSONField(name = "id")
        private int type = ServiceTypes.SMALL_SHUSHI;// 车辆类型
        @JSONField(name = "name")
        private String name = "舒适型";// 车辆类型名称

        public OrderTypeSmall() {
        }

        public OrderTypeSmall(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "OrderTypeSmall{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
