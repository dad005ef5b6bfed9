/*
 * Holds an accepted order together with its driver, the driver's car and the trip's end points, as
 * plain fields with getters and setters. The car and the trip are nested objects that may be null,
 * so readers check them first, as CreateOrderDialog does with getCar(). The order type, status and
 * pay channel are bare ints whose values nothing here checks.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 已接单订单与司机信息 (api/member/getOrder and the push "2"/"10" message). phone arrives encrypted;
 * orderType 1 is a normal order, other values 顺风车; setOutFlag marks a booked order.
 */
public class OrderDriver extends BaseBean {
    private int orderId;
    /**
     * A bare int, with no range check.
     */
    private int orderType;
    private int status;// OrderStatus
    /**
     * A bare int; nothing here limits which values it takes.
     */
    private int payChannel;
    /**
     * A double with no rounding; code that shows it must format it.
     */
    private double realPay;
    /**
     * Because the property is named setOutFlag, its accessors come out as isSetOutFlag and
     * setSetOutFlag.
     */
    private boolean setOutFlag;
    private int driverId;
    /**
     * CreateOrderDialog shows this only after passing it through ConvertUtils.name2DriverName.
     */
    private String nickName;
    private String headPortrait;
    /**
     * Stored as received; nothing here decodes it.
     */
    private String phone;
    private double praise;// 评分
    private double latitude;// 司机位置
    private double longitude;
    /**
     * CreateOrderDialog prints this as the start line, with no null check.
     */
    private String reservationAddress;
    /**
     * CreateOrderDialog prints this as the end line.
     */
    private String destination;
    /**
     * May be null, and so may its plate number; CreateOrderDialog checks both before printing.
     */
    private Car car;
    /**
     * May be null; each coordinate inside it reads 0.0 when unset.
     */
    private Trip trip;

    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public int getOrderType() { return orderType; }
    public void setOrderType(int orderType) { this.orderType = orderType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPayChannel() { return payChannel; }
    public void setPayChannel(int payChannel) { this.payChannel = payChannel; }
    public double getRealPay() { return realPay; }
    public void setRealPay(double realPay) { this.realPay = realPay; }
    public boolean isSetOutFlag() { return setOutFlag; }
    public void setSetOutFlag(boolean setOutFlag) { this.setOutFlag = setOutFlag; }
    public int getDriverId() { return driverId; }
    public void setDriverId(int driverId) { this.driverId = driverId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadPortrait() { return headPortrait; }
    public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public double getPraise() { return praise; }
    public void setPraise(double praise) { this.praise = praise; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getReservationAddress() { return reservationAddress; }
    public void setReservationAddress(String reservationAddress) { this.reservationAddress = reservationAddress; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public Car getCar() { return car; }
    public void setCar(Car car) { this.car = car; }
    public Trip getTrip() { return trip; }
    public void setTrip(Trip trip) { this.trip = trip; }

    @Override
    public String toString() {
        // Prints only the order id, status, driver id and nick name; the phone and position are
        // left out.
        return "OrderDriver{orderId=" + orderId + ", status=" + status + ", driverId=" + driverId + ", nickName='" + nickName + "'}";
    }

    /**
     * 车辆信息
     */
    public static class Car extends BaseBean {
        /**
         * CreateOrderDialog shows this as the plate line when it is not null.
         */
        private String plateNo;
        /**
         * Kept as a String like the other car fields, not as a number.
         */
        private String carDurableYears;// 车龄
        private String color;
        private String brandName;
        private String modelName;

        public String getPlateNo() { return plateNo; }
        public void setPlateNo(String plateNo) { this.plateNo = plateNo; }
        public String getCarDurableYears() { return carDurableYears; }
        public void setCarDurableYears(String carDurableYears) { this.carDurableYears = carDurableYears; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public String getBrandName() { return brandName; }
        public void setBrandName(String brandName) { this.brandName = brandName; }
        public String getModelName() { return modelName; }
        public void setModelName(String modelName) { this.modelName = modelName; }
    }

    /**
     * 行程起终点
     */
    public static class Trip extends BaseBean {
        /**
         * A coordinate that was never set reads 0.0, which is a real point on the map and not a
         * marker for a missing value.
         */
        private double startLatitude;
        private double startLongitude;
        private double endLatitude;
        private double endLongitude;

        public double getStartLatitude() { return startLatitude; }
        public void setStartLatitude(double startLatitude) { this.startLatitude = startLatitude; }
        public double getStartLongitude() { return startLongitude; }
        public void setStartLongitude(double startLongitude) { this.startLongitude = startLongitude; }
        public double getEndLatitude() { return endLatitude; }
        public void setEndLatitude(double endLatitude) { this.endLatitude = endLatitude; }
        public double getEndLongitude() { return endLongitude; }
        public void setEndLongitude(double endLongitude) { this.endLongitude = endLongitude; }
    }
}
