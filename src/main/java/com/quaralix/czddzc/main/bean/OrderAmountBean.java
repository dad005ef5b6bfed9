/*
 * Holds a fare estimate for one car sub-type: the start fee, the distance and time with their
 * fees, a long-distance fee and a total, each with a getter and setter. The total is stored as
 * received and is not computed from the parts here, so setting a part leaves it unchanged.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 小类车型的预估费用 (api/order/calamount): the fare items and their total, in 元.
 */
public class OrderAmountBean extends BaseBean {
    /**
     * The type name that goes with this id is held in typeName.
     */
    private int typeId;// 小类id
    private String typeName;
    private double startAmount;// 起步价
    private double distance;// 公里
    private double distanceAmount;// 里程费
    /**
     * Whole minutes, unlike distance, which is a double.
     */
    private int time;// 分钟
    private double timeAmount;// 时长费
    private double remoteAmount;// 远途费
    /**
     * Not derived here: setting startAmount, distanceAmount, timeAmount or remoteAmount does not
     * update it.
     */
    private double totalAmount;

    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public double getStartAmount() { return startAmount; }
    public void setStartAmount(double startAmount) { this.startAmount = startAmount; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getDistanceAmount() { return distanceAmount; }
    public void setDistanceAmount(double distanceAmount) { this.distanceAmount = distanceAmount; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public double getTimeAmount() { return timeAmount; }
    public void setTimeAmount(double timeAmount) { this.timeAmount = timeAmount; }
    public double getRemoteAmount() { return remoteAmount; }
    public void setRemoteAmount(double remoteAmount) { this.remoteAmount = remoteAmount; }
    public double getTotalAmount() { return totalAmount; }
    public void setTotalAmount(double totalAmount) { this.totalAmount = totalAmount; }

    @Override
    public String toString() {
        // Shows only the type id and the total, not the individual fee items.
        return "OrderAmountBean{typeId=" + typeId + ", totalAmount=" + totalAmount + '}';
    }
}
