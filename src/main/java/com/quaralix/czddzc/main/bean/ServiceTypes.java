/*
 * Integer ids and Chinese display names for the top-level service categories (BIG_*, 1 to 6) and
 * their sub-types (SMALL_*).
 */
package com.quaralix.czddzc.main.bean;

/**
 * 大类车型
 * 司机类型：1-专车；2-代驾；3-出租车；4-快车；5-顺风车；6-专线
 */

public class ServiceTypes {
    public static final int BIG_ZHUANCHE = 1;
    public static final int BIG_DAIJIA = 2;
    public static final int BIG_CHUZUCHE = 3;
    public static final int BIG_KUAICHE = 4;
    public static final int SMALL_SHUSHI = 43;// 专车舒适型
    public static final int SMALL_SHANGWU = 45;// 专车商务型
    public static final int SMALL_HAOHUA =37;// 专车豪华型
    public static final int SMALL_DAIJIA = 40;// 普通代驾
    public static final int SMALL_CHUZUCHE = 42;// 出租型
    /**
     * SMALL_KUAICHE and SMALL_KUAICHE_YOUXIANG are both 44. A value of 44 cannot tell them apart,
     * and the two cannot both be case labels in one switch.
     */
    public static final int SMALL_KUAICHE=44;
    public static final int SMALL_KUAICHE_YOUXIANG=44;
    public static final int SMALL_KUAICHE_JINGJI=58;// 快车经济型
    /**
     * These two are carpool flags (1 allowed, 0 not), not type ids. Since 1 is also BIG_ZHUANCHE,
     * comparing a flag against a type id can match by accident.
     */
    public static final int SMALL_KUAICHE_PINCHE_YES=1;// 人数 可拼车
    public static final int SMALL_KUAICHE_PINCHE_NO=0;// 人数 不可拼车
    public static final int SMALL_ZHUANXIAN_JICHANG_SONGJI = 46;// 机场送机
    public static final int SMALL_ZHUANXIAN_JICHANG_JIEJI = 48;// 机场接机
    public static final int SMALL_ZHUANXIAN_CHENGJI = 47;// 专线城际

    /**
     * Declared apart from the other BIG_* ids, these two complete the 1 to 6 range listed in the
     * class comment.
     */
    public static final int BIG_SHUNFENGCHE = 5;
    public static final int BIG_ZHUANXIAN = 6;

    /**
     * Display names; STR_KUAICHE_PINCHE_YES and STR_KUAICHE_PINCHE_NO label the two carpool flag
     * values above.
     */
    public static final String STR_ZHUANCHE = "专车";
    public static final String STR_DAIJIA = "代驾";
    public static final String STR_CHUZUCHE = "出租车";
    public static final String STR_KUAICHE = "快车";
    public static final String STR_KUAICHE_PINCHE_YES = "拼车";
    public static final String STR_KUAICHE_PINCHE_NO = "包车";
    public static final String STR_SHUNFENGCHE = "顺风车";
    public static final String STR_ZHUANXIAN = "专线";
    public static final String STR_OTHER = "其它";

    public static final String STR_SHUSHI ="舒适型";
    public static final String STR_SHANGWU ="商务型";
    public static final String STR_HAOHUA ="豪华型";
    public static final String STR_ZHUANXIAN_CHENGJI="城际";
    public static final String STR_ZHUANXIAN_JICHANG_JIEJI="接机";
    public static final String STR_ZHUANXIAN_JICHANG_SONGJI="送机";

}
