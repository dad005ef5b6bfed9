/*
 * Central table of constants the rest of the app reads: server endpoints built by joining a base
 * address with path segments, broadcast action names and extra keys, integer request codes, local
 * storage paths, Android permission names, and string codes for order and verification types.
 * Every value is fixed when the class initializes; nothing is computed per call. That includes the
 * storage paths, which read the external storage directory once.
 */
package com.quaralix.czddzc.bean;

import android.Manifest;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;

/**
 * 常量等信息保存类
 */
public class Str implements Serializable{

    public static final String URL = "http://server.example/";
    private static final String URL_ = "server.example/";
    public static final String URL_LIANCHENG = "http://www.partner.example";
    /**
     * Most endpoints below are URL_API plus a path that starts with "/". Others are URL plus a
     * path that starts with "api/", and both forms yield the same prefix, so changing URL moves
     * all of them together.
     */
    private static final String URL_API = URL + "api";
    /**
     * 服务信息获取
     */
    public static final String URL_SERVICE_PATH = URL;
    /**
     * For example, this resolves to URL followed by "api/service/type".
     */
    public static final String URL_SERVICE_TYPE = URL_API + "/service/type";
    public static final String URL_SERVICE_IMAGEPATH = URL;
    public static final String URL_DRIVERENROLL = URL + "driver/enroll";
    public static final String URL_REGISTER = URL_API + "/register";
    public static final String URL_LOGIN = URL_API + "/login";
    public static final String URL_UPDATELOCATION = URL_API + "/member/update/location";
    public static final String URL_UPDATECLIENT = URL_API + "/member/update";
    public static final String URL_GETDRIVERINFO = URL_API + "/member/drivers";
    public static final String URL_GETCARLIST = URL_API + "/member/cars";

    /**
     * 获取司机当前位置信息接口
     */
    public static final String URL_DRIVER_LOCATION = URL_API + "/member/getDriverLocation";

    /**
     * 获取会员未完成订单
     */
    public static final String URL_UNFINISHED_ORDER = URL_API + "/member/getOrder";

    /**
     * 升级更新
     */
    public static final String URL_UPDATEFILE = URL + "file";
    /**
     * Built from URL_API, so it sits under the same api prefix as the member and order endpoints.
     */
    public static final String URL_UPDATEADCODE = URL_API + "/updateCityCode";

    /**
     * Not derived from URL, so changing the base address leaves it untouched. It ends with "?", so
     * query parameters are appended directly with no separator.
     */
    public static final String URL_WEBSOCKET = "ws://server.example/api/websocket?";

    /**
     * 获取版本更新信息
     */
    public static final String URL_UPDATE_APP = URL_API + "/update";


    /**
     * 检查更新接口url
     */
    public static final String VERSION_URL = "http://203.0.113.3/mobilesafe/update.json";
    /**
     * This and URL_CHECK_LOGIN follow the URL_API plus "/name" pattern. VERSION_URL above is a
     * separate, absolute address that does not follow URL.
     */
    public static final String URL_CHECK_APP = URL_API + "/getVersion";
    public static final String URL_CHECK_LOGIN = URL_API + "/isLogin";


    /**
     * sql功能
     */
    public static final String SQL_DB_HISTORY_NAME = "dbhistory";
    /**
     * Database and table names are plain identifiers. Code that opens the databases must use the
     * same names, or it reaches a different, empty database.
     */
    public static final String SQL_TABLE_HISTORY_NAME = "history";
    public static final String SQL_DB_NAME = "dbcity";
    public static final String SQL_TABLE_NAME = "city";
    public static final int SQL_TABLE_VERSION = 1;


    /**
     * 快车接口
     */

    public static final String URL_CALAMOUNT = URL_API + "/order/calamount";
    public static final String URL_ORDER_CREATE = URL_API + "/order/create";

    /**
     * 公司信息获取
     */

    public static final String URL_COMPANY_INFO = URL_API + "/getSelfCompany";

    /**
     * 客户端选择城市广告
     */
    public static final String URL_AD = URL + "api/ad";


    /**
     * 意见反馈
     */
    public static final String URL_FEEDBACK = URL_API + "/callback";


    /**
     * 获取意见反馈结果
     */
    public static final String URL_FEEDBACK_RESULT = URL_API + "/getCallBack";

    /**
     * 公告
     */

    public static final String URL_NOTICE = URL_API + "/notice";

    /**
     * 消息
     */
    public static final String URL_MESSAGE = URL_API + "/message";

    public static final String URL_UPDATE_MESSAGE = URL_API + "/updateMessage";

    /**
     * 忘记密码接口
     */
    public static final String URL_FORGOT = URL_API + "/member/reset/password";

    /**
     * 短信验证码获取接口
     */
    public static final String URL_SMSCODE = URL_API + "/smscode";

    /**
     * 修改密码
     */
    public static final String URL_MODIFY = URL_API + "/member/update/password";

    /**
     * Shares its prefix with the other member paths, which append further segments to the same
     * "/member" root.
     */
    public static final String URL_MEMBER = URL_API + "/member";
    public static final String URL_LOGINOUT = URL_API + "/logout";

    public static final String URL_ACCOUNT_INFO = URL_API + "/accountlog";

    public static final String URL_EVALUATE = URL_API + "/member/grand";

    public static final String URL_INVOICE = URL_API + "/order/invoice";
    public static final String URL_INVOICE_LIST = URL_API + "/order/noinvoice";

    /**
     * Both are bare file names with no directory, so the reading code decides where they are
     * looked up.
     */
    public static final String SERVICE_TYPE = "service_type.json";
    public static final String AMAP_AREA = "dele_area.json";

    /**
     * 头像路径
     */
    public static final String URL_HEAD_PORTRAIT = URL;

    public static final String URL_LAW = URL + "static/html/lowerTextCustomer.html";
    public static final String URL_LAW_PROVISION = URL + "app/provision";

    /**
     * 乘车客服历史订单列表接口
     */
    public static final String URL_HISTORY_ORDER = URL_API + "/order/myOrder";

    /**
     * 乘车客户拼车订单列表接口
     */
    public static final String URL_TRAVERLIST = URL_API + "/order/getTraver";

    /**
     * 拼车订单-执行中
     */
    public static final String URL_TRAVERLIST_EXECUTION = URL_API + "/order/historyRecord";

    /**
     * 专线车订单-乘车客户
     */
    public static final String URL_ZHUANXIANLIST = URL_API + "/special/getSpecialCar";

    //已接单专线订单列表
    public static final String URL_ZHUANXIANLIST_EXECUTION = URL_API + "/special/getline";

    /**
     * Built from URL rather than URL_API, so it lives under "www/" and not under the api prefix.
     * The next constant extends this same path.
     */
    public static final String URL_DETAIL_AMOUNT_RULE = URL + "www/calrule";
    public static final String URL_DETAIL_AMOUNT_SMALL_RULE = URL + "www/calrule/getChargeStandardById";

    //拼车订单发布接口
    public static final String URL_TRAVER_PUBLISH = URL_API + "/order/traver";

    //专线车取消订单
    public static final String URL_ZHUANXIAN_CANCEL = URL_API + "/special/cancel";

    //专线车确定乘车客户
    public static final String URL_ZHUANXIAN_PEER = URL_API + "/special/selectLineByPassages";

    //拼车订单取消接口
    public static final String URL_TRAVER_CANCEL = URL_API + "/order/shunFengCheCancel";

    //拼车顺风金额计算
    public static final String URL_TRAVER_AMOUNT = URL_API + "/order/shunAmount";

    //拼车确定司机接口
    public static final String URL_TRAVER_CONFIRM = URL_API + "/order/customerComfirm";

    //拼车确定对等关系接口
    public static final String URL_TRAVER_PEER = URL_API + "/order/confirmPeer";

    //司机、专线及乘车客户取消订单
    public static final String URL_ORDER_CANCEL = URL_API + "/order/cancel";

    //乘车客户支付接口
    public static final String URL_ORDER_PAY = URL_API + "/order/pay";


    /**
     * app crash上传路径
     * appErrorLog
     */
    public static final String URL_UPDATEFILE_CRASH = URL + "appErrorLog";

    /**
     * 余额充值优惠
     * api/rechangeItem
     */
    public static final String URL_RECHARGE_AMOUNT = URL + "api/rechangeItem";

    /**
     * 查询对订单进行补充
     */
    public static final String URL_ORDER_ADD_AMOUNT = URL + "api/order/addamount";

    //司机余额获取
    public static final String URL_DRIVER_YE_AMOUNT = URL + "api/member/amount";

    /*********支付宝********/
    //司机支付宝充值
    public static final String URL_DRIVER_ALIRECHARGE = URL + "api/order/recharge";

    //司机微信充值
    public static final String URL_DRIVER_WXRECHARGE = URL + "api/order/wxrecharge";

    //兑换码
    public static final String URL_DUIHUANCODE = URL + "api/member/exchange";

    /**
     * 银行卡列表获取
     */

    public static final String URL_CHOOSE_BANK = URL + "api/banks";


    /**
     * 司机车主订单提现接口
     */
    public static final String URL_TIXIAN = URL + "api/tixian";

    /**
     * 司机车主交易记录接口
     */
    public static final String URL_TIXIAN_JILU = URL + "api/tixianjilu";

    //交易出来金额接口
    public static final String URL_TIXIAN_AMOUNT = URL + "api/tixianjine";

    /**
     * Uses the URL plus "api/" form, which gives the same prefix as URL_API plus "/".
     */
    public static final String URL_GET_RESERVATION_ORDER = URL + "api/order/yuyuedingdan";

    public static final String URL_RESERVATION_ORDER = URL + "api/driver/getYuyueOrder";

    //充值赠送表连接
    public static final String URL_RECHARGE_GIVE = URL + "api/getGive";

    //绑定
    public static final String URL_TIXIAN_PWD = URL + "api/yanzhengtxmima";

    /**
     * Same URL plus "api/" pattern as the neighbouring payment-password endpoint.
     */
    public static final String URL_MODIFY_PAY_PWD = URL + "api/tixianmimaxiugai";

    //推荐赠送金额
    public static final String URL_TUIJIAN = URL + "api/myreferee";
    //推荐分享地址
    public static final String URL_TUIJIAN_SHARE = URL + "share";
    /**
     * An absolute address that does not follow URL.
     */
    public static final String URL_TUIJIAN_WEB = "http://h.eqxiu.com/s/FlzTQ2vH";


    /**
     * 我参加过的活动
     */
    public static final String URL_JOIN_ACTIVITY = URL + "api/member/joinActivity";

    /**
     * 领取奖励
     */
    public static final String URL_JOIN_ACTIVITY_AWARD = URL + "api/member/award";

    /**
     * 获取存在的优惠券/member/conpous
     */
    public static final String URL_COUPON = URL + "api/member/conpous";

    public static final String APP_ID_WX = "YOUR_WX_APP_ID";

    /***广播***/
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Broadcast action strings must be identical at the sender and in the receiver's intent
     * filter; any difference means the broadcast is silently not delivered.
     */
    public static final String ORDER_MESSAGE_RECEIVED_ACTION = "com.quaralix.czddzc.ORDER_MESSAGE_RECEIVED_ACTION";
    public static final String WXPAY_RESULT_ACTION = "com.quaralix.czddzc.WXPAY_RESULT_ACTION";

    /**
     * Keys for intent extras. The writer and the reader must use the same key, or the reader gets
     * null.
     */
    public static final String KEY_ORDER_TITLE = "order_title";
    public static final String KEY_ORDER_MESSAGE = "order_message";
    public static final String KEY_ORDER_EXTRA = "order_extra";


    /*****requestCode****/
    public static final int REQUEST_OPEN_GPS = 9;
    /**
     * These codes are passed with permission or settings requests and come back unchanged in the
     * result callback, where they are compared to route the result to the right handler.
     */
    public static final int REQUEST_INTERNET = 10;
    public static final int REQUEST_CALL_PHONE = 11;
    public static final int REQUEST_ACCESS_COARSE_LOCATION = 12;
    public static final int REQUEST_ACCESS_FINE_LOCATION = 13;
    public static final int REQUEST_LOGIN = 13;
    public static final int REQUEST_WRITE_EXTERNALSTORAGE = 14;
    public static final int REQUEST_DELE_CREATE_EXTERNALSTORAGE = 15;


    //request code
    public static final int REQUESTCODECAMERA = 1;//照相机
    /**
     * Request codes for activity results; the callback gets the same integer back and tells each
     * flow apart by comparing against these values.
     */
    public static final int REQUESTCODEALBUM = 2;//相册

    public static final int REQUESTHOMECODE = 3;//home
    public static final int REQUESTCOMPANYCODE = 4;//company
    public static final int REQUESTPOSITIONCODE = 5;
    public static final int REQUESTDESTINATIONCODE = 6;
    public static final int REQUESTADCODE = 7;//ad广告
    public static final int REQUESTCHOOSECOUPON = 8;//选择优惠券
    public static final int REQUESTCHOOSEBANK = 14;//选择银行
    public static final int REQUESTCONTACT = 15;//选择联系人
    /**
     * Zero is the same value as Activity.RESULT_CANCELED, so a screen that is simply backed out of
     * also reads as no choice.
     */
    public static final int RESULTNOCHOICECODE = 0;//无选择

    public static final int JOIN_ACTIVITY = 310;

    /**
     * Request code for the AMap location permission or request flow. AMAPLOCATION below is a
     * separate callback code and is not the same value.
     */
    public static final int REQUESTNETWORKCODE = 30;//AmapLocation定位请求码

    public static final int AMAPLOCATION = 400;//回调码


    /**
     * Request code for the file chooser result.
     */
    public static final int FILECHOOSER_RESULTCODE = 10000;

    public static final String FILEIMAGEQRCODEPATH = "qrCode.jpg";

    /**
     * Evaluated once at class load. All paths below are string concatenations of this value, so
     * they do not follow later changes to the storage location.
     */
    public static final String STORAGEFILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Ends with a separator, so a file name can be appended directly; for example, adding "a.txt"
     * gives the storage path, then "czddzc", then "a.txt".
     */
    public static final String FILEPATH = STORAGEFILEPATH + File.separator + "czddzc" + File.separator;

    /**
     * The Image folder inside FILEPATH, also ending with a separator.
     */
    public static final String FILEIMAGEPATH = STORAGEFILEPATH + File.separator + "czddzc" + File.separator + "Image" + File.separator;

    /**
     * A full path to a single file, not a folder, so nothing should be appended to it.
     */
    public static final String ADIMAGEPATH = STORAGEFILEPATH + File.separator + "czddzc" + File.separator + "Image" + File.separator + "adimage.jpg";

    /**
     * Subfolders of the Image folder, each ending with a separator so file names can be appended.
     */
    public static final String ADIMAGEPATH_START = STORAGEFILEPATH + File.separator + "czddzc" + File.separator + "Image" + File.separator + "Start" + File.separator;

    public static final String ADIMAGEPATH_MAIN = STORAGEFILEPATH + File.separator + "czddzc" + File.separator + "Image" + File.separator + "Main" + File.separator;

    /**
     * Sent as a string, so comparisons must use string equality, not an int.
     */
    public static final String DEVICE_TYPE = "1";

    /**
     * 订单类型
     */
    public static final String ORDERTYPE_DRIVER = "1";
    /**
     * Order type codes are strings "1", "2" and "3" and must be compared with equals; comparing
     * them to ints never matches.
     */
    public static final String ORDERTYPE_SPACIAL = "2";
    public static final String ORDERTYPE_FAST = "3";

    /**
     * Also a string code, compared the same way.
     */
    public static final String APPTYPE_CLIENT = "2";
    /**
     * Tag passed to logging calls.
     */
    public static final String TAG = "BAIDUMAPFORTEST";

    /****定义权限*****/
    //网络权限
    public static final String INTERNET = Manifest.permission.INTERNET;

    //通话权限
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    //定位权限
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Aliases for the Android permission name strings, so call sites can pass them straight to
     * permission checks and requests.
     */
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    //外部存储可用，可读，可写
    public static final String DELE_CREATE_EXTERNALSTORAGE = Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS;
    /**
     * Paired with REQUEST_WRITE_EXTERNALSTORAGE when requesting this permission at runtime.
     */
    public static final String WRITE_EXTERNALSTORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 无优惠券
     */
    public static final int CHOOSE_NO_COUPON = 999999;
    /**
     * 验证码类型 ，注册
     */
    public static final String VERIFICATION_TYPE_REGISTER = "1";
    /**
     * 验证码类型 ，重置密码
     */
    public static final String VERIFICATION_TYPE_RESET = "2";
    /**
     * 验证码类型 ，修改手机号
     */
    public static final String VERIFICATION_TYPE_CHANGEPHONE = "3";
}
