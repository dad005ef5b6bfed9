/*
 * Collects everything an order needs through setters, from ride type and passenger count to start
 * and end coordinates and device details, then flattens it into an ordered string map for the
 * create call. The static put helper is also used by the fare and location parameter classes, so
 * its rules on null and on number formatting hold for all three maps. toString prints that same
 * map, so a log line shows exactly the values that would be sent.
 */
package com.quaralix.czddzc.main.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下单参数 (api/order/create), also the source of the fare query. people starts at 1.
 */
public class OrderParams {
    private int type;// 大类
    private int smallType;// 小类
    private int pdFlag;// 拼车 1 / 不拼车 0
    /**
     * Starts at 1 so an order built without calling setPeople still sends people=1, while the
     * other int fields default to 0.
     */
    private int people = 1;
    private double amount;
    private String cityCode;
    private String setOutTime;// 预约时间，空为现在
    private double distance;// 公里
    private String time;// 分钟
    private String reservationAddress;
    private String reservationPoiName;
    private double startLatitude;
    private double startLongitude;
    private String destination;
    private String destinationPoiName;
    private double endLatitude;
    private double endLongitude;
    private String phone;// 换乘人电话
    private String orderIMSI;
    private String orderIMEI;
    private String orderIp;
    private String macAddress;
    private String port;

    /**
     * Every field under its own name as text; null fields are left out (Retrofit refuses null map values).
     */
    public Map<String, String> getMapParams() {
        // Primitive fields always end up in the map, since boxing never yields null; only the
        // String fields can drop out. With defaults, for example, type, smallType and pdFlag are
        // sent as "0" and amount as "0.0".
        Map<String, String> m = new LinkedHashMap<>();
        put(m, "type", type);
        put(m, "smallType", smallType);
        put(m, "pdFlag", pdFlag);
        put(m, "people", people);
        put(m, "amount", amount);
        put(m, "cityCode", cityCode);
        // A null setOutTime is left out of the map altogether rather than sent as an empty value.
        put(m, "setOutTime", setOutTime);
        // distance is a double, so 3 km becomes "3.0", whereas the fare query sends its distance
        // as whatever text its caller passed.
        put(m, "distance", distance);
        put(m, "time", time);
        put(m, "reservationAddress", reservationAddress);
        put(m, "reservationPoiName", reservationPoiName);
        put(m, "startLatitude", startLatitude);
        put(m, "startLongitude", startLongitude);
        put(m, "destination", destination);
        put(m, "destinationPoiName", destinationPoiName);
        put(m, "endLatitude", endLatitude);
        put(m, "endLongitude", endLongitude);
        put(m, "phone", phone);
        put(m, "orderIMSI", orderIMSI);
        put(m, "orderIMEI", orderIMEI);
        put(m, "orderIp", orderIp);
        put(m, "macAddress", macAddress);
        put(m, "port", port);
        return m;
    }

    /**
     * Converts with String.valueOf, so a boxed double 12.5 gives "12.5" and an int 2 gives "2". A
     * null value leaves the map untouched, which also keeps any earlier entry under the same key.
     * It is package-private so the sibling params classes can share it.
     */
    static void put(Map<String, String> m, String key, Object value) {
        if (value != null) m.put(key, String.valueOf(value));
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSmallType() { return smallType; }
    public void setSmallType(int smallType) { this.smallType = smallType; }
    public int getPdFlag() { return pdFlag; }
    public void setPdFlag(int pdFlag) { this.pdFlag = pdFlag; }
    public int getPeople() { return people; }
    public void setPeople(int people) { this.people = people; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getSetOutTime() { return setOutTime; }
    public void setSetOutTime(String setOutTime) { this.setOutTime = setOutTime; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getReservationAddress() { return reservationAddress; }
    public void setReservationAddress(String reservationAddress) { this.reservationAddress = reservationAddress; }
    public String getReservationPoiName() { return reservationPoiName; }
    public void setReservationPoiName(String reservationPoiName) { this.reservationPoiName = reservationPoiName; }
    public double getStartLatitude() { return startLatitude; }
    public void setStartLatitude(double startLatitude) { this.startLatitude = startLatitude; }
    public double getStartLongitude() { return startLongitude; }
    public void setStartLongitude(double startLongitude) { this.startLongitude = startLongitude; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getDestinationPoiName() { return destinationPoiName; }
    public void setDestinationPoiName(String destinationPoiName) { this.destinationPoiName = destinationPoiName; }
    public double getEndLatitude() { return endLatitude; }
    public void setEndLatitude(double endLatitude) { this.endLatitude = endLatitude; }
    public double getEndLongitude() { return endLongitude; }
    public void setEndLongitude(double endLongitude) { this.endLongitude = endLongitude; }
    /**
     * The phone and device fields below have setters only; their values leave this object solely
     * through getMapParams and toString.
     */
    public void setPhone(String phone) { this.phone = phone; }
    public void setOrderIMSI(String orderIMSI) { this.orderIMSI = orderIMSI; }
    public void setOrderIMEI(String orderIMEI) { this.orderIMEI = orderIMEI; }
    public void setOrderIp(String orderIp) { this.orderIp = orderIp; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setPort(String port) { this.port = port; }

    @Override
    public String toString() {
        // Uses LinkedHashMap's toString, so the text reads like OrderParams{type=1, smallType=0,
        // ...} in field order.
        return "OrderParams" + getMapParams();
    }
}
