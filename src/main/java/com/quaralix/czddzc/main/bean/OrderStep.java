/*
 * Holds two unrelated sets of constants: integer step numbers for what the main screen shows, and
 * string title codes.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 主界面信息提示显示步骤
 */

public class OrderStep  extends BaseBean{
    /**
     * Step values run from 0 through 7 without gaps, in the order the constants are declared.
     */
    public static final int STEP_INPUT = 0;
    public static final int STEP_INPUT_START_COMPLETE = 1;
    public static final int STEP_INPUT_COMPLETE = 2;
    public static final int STEP_ORDER_CREATED = 3;
    public static final int STEP_ORDER_CANCELED = 4;
    public static final int STEP_ORDER_RECEIVED = 5;
    public static final int STEP_ORDER_ARRIVED = 6;
    public static final int STEP_ORDER_PAID = 7;

    /**
     * Title codes are strings, not ints. They are neither consecutive nor in numeric order, so
     * compare them with equals rather than by numeric position.
     */
    public static final String TITLE_ORDER_ARRIVED = "3";

    public static final String TITLE_ORDER_CANCELED = "4";

    public static final String TITLE_ACTIVITY = "5";

    public static final String TITLE_ORDER_RECEIVED = "2";

    public static final String TITLE_NOTICE = "6";

    public static final String TITLE_ORDER_PROCESS ="13";

    public static final String TITLE_ORDER_RECEIVED_BY_DRIVER="8";

    public static final String TITLE_ORDER_STARTED_SHUNFENG = "10";
}
