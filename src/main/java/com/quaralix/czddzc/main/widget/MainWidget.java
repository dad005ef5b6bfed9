/*
 * Drives the passenger main screen over an AMap map: it locates the device, shows nearby cars,
 * collects start and end points, plans a driving route, then creates, tracks and pays for an
 * order. Order progress lives in the view model's step, and setStep both stores the step and
 * reshapes the UI for it, so most flows end by calling setStep. Periodic work runs through
 * mHandler on the main looper: each message code does one job, and some codes reschedule
 * themselves while the step still fits. Location fixes land in mAMapLocation, which the car, ad,
 * driver and menu calls all read. The owning activity must forward onResume, onPause,
 * onSaveInstanceState and onDestroy so the map view and listeners follow its lifecycle.
 */
package com.quaralix.czddzc.main.widget;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.dialog.AdDialog;
import com.quaralix.czddzc.dialog.CreateOrderDialog;
import com.quaralix.czddzc.dialog.DialogUtils;
import com.quaralix.czddzc.dialog.JoinActivityDialog;
import com.quaralix.czddzc.base.bean.BaseEvent;
import com.quaralix.czddzc.bean.ADBean2;
import com.quaralix.czddzc.bean.ClientBean;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.location.LocationInfo;
import com.quaralix.czddzc.overlay.DriveRouteOverlay;
import com.quaralix.czddzc.rxbus.RxBus;
import com.quaralix.czddzc.update.AppUpdater;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.listener.PayResultListener;
import com.quaralix.czddzc.login.LoginListener;
import com.quaralix.czddzc.login.LoginManager;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.adapter.MainInfoWindowAdapter;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.ChoosePositionEvent;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.JoinActivityBean;
import com.quaralix.czddzc.main.bean.NoticeBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.OrderStatus;
import com.quaralix.czddzc.main.bean.OrderStep;
import com.quaralix.czddzc.main.bean.OrderType;
import com.quaralix.czddzc.main.bean.PayCallback;
import com.quaralix.czddzc.main.bean.PayChannel;
import com.quaralix.czddzc.main.bean.PayDetailBean;
import com.quaralix.czddzc.main.bean.PayInfoBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.bean.ServiceTypes;
import com.quaralix.czddzc.main.fragment.ChoosePositionFrag;
import com.quaralix.czddzc.main.params.ChoosePositionParams;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.utils.AMapUtils;
import com.quaralix.czddzc.main.utils.MainHelper;
import com.quaralix.czddzc.main.utils.PushIdManager;
import com.quaralix.czddzc.main.utils.SensorEventHelper;
import com.quaralix.czddzc.main.view.OrderView;
import com.quaralix.czddzc.main.viewmodel.MainViewModelImpl;
import com.quaralix.czddzc.menuActivity.MenuInfoActivity;
import com.quaralix.czddzc.menuActivity.MyPayDetailActivity;
import com.quaralix.czddzc.menuActivity.SettingActivity;
import com.quaralix.czddzc.menuActivity.WalletActivity;
import com.quaralix.czddzc.traver.activity.TraverActivity;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.DateFormatter;
import com.quaralix.czddzc.utils.DateTimePicker;
import com.quaralix.czddzc.utils.DistanceUtils;
import com.quaralix.czddzc.utils.ImageLoader;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.MyApp;
import com.quaralix.czddzc.utils.VoiceHelper;
import com.quaralix.czddzc.utils.preference.PreferenceManager;
import com.quaralix.czddzc.alipay.pay.AlipayPayer;
import com.quaralix.czddzc.assets.AssetsUtils;
import com.quaralix.czddzc.view.segment.SegmentItem;
import com.quaralix.czddzc.view.segment.SegmentedControlView;
import com.quaralix.czddzc.view.textview.SuperTextLayout;
import com.quaralix.czddzc.wxapi.WxPayer;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements OrderView, so the onOrder* methods below are this screen's reactions to each order
 * state; they are called from this class and also through the OrderView interface.
 */
public class MainWidget extends BaseWidget implements OrderView {

    /**
     * Message codes handled by mHandler. UPDATE_LOCATION, SHOW_CAR, SHOW_DRIVER and CHECK_NOTICE
     * reschedule themselves, the last three only under conditions; every other code runs once per
     * send.
     */
    private static final int UPDATE_LOCATION = 1;
    private static final int UPDATE_ADCODE = 2;
    private static final int SHOW_AD = 3;
    private static final int DOWNLOAD_AD = 4;
    private static final int SHOW_CAR = 5;
    private static final int CHECK_IN_ORDER = 6;
    private static final int SHOW_DRIVER = 7;
    private static final int CHECK_JOIN_ACTIVITY = 8;
    private static final int CHECK_APP_UPDATE = 9;
    private static final int CHECK_NOTICE = 10;
    private static final int CHECK_MESSAGE = 11;
    private static final int SET_PUSH_ID = 12;

    SegmentedControlView scv_type;
    ImageButton imgbtn_location;
    CardView cv_time_location,cv_type;
    RadioGroup rg_time;
    AppCompatRadioButton rb_now,rb_reservation;
    SuperTextLayout stv_time, stv_start, stv_end;
    TextView tv_tip_amount, tv_juli;
    Chronometer cm_waiting_time;
    Button btn_confirm,btn_cancel_order;
    LinearLayout rl_position, ly_detailposition, ly_orderAmount, ly_root_header,ly_root_notice,ly_juli,ll_waiting;
    ImageView img_amount_loading;
    /**
     * Map view taken from the root layout in setUpMap; aMap is its map and stays null only until
     * setUpMap has run in the constructor.
     */
    private MapView mMapView = null;
    private AMap aMap = null;

    /**
     * Single-shot client used for the first fix and for each tap of the locate button;
     * AMapUtils.startSingleLocation receives the old instance and returns the one to keep.
     */
    private AMapLocationClient locationClientSingle = null;
    /**
     * Continuous client started when a real-time order is received, so mAMapLocation keeps
     * following the rider; it is stopped on arrival, or on a cancel after the order was received.
     */
    private AMapLocationClient locationClientContinue = null;
    /**
     * Latest successful fix from either listener; null until the first fix with error code 0, and
     * each reader here checks for null first.
     */
    private AMapLocation mAMapLocation;

    private LayoutTransition layoutTransition;
    private GeocodeSearch mGeocodeSearch;
    /**
     * locationMarker shows the device position, locationInfoMarker is the pin held at the screen
     * centre that marks the start during entry, and destinationMarker shows the end point once an
     * order is received.
     */
    private Marker locationMarker, locationInfoMarker,destinationMarker;
    //车辆的Marker
    List<CarBean> carBeens = new ArrayList<>();
    /**
     * Car markers kept alongside carBeens; each marker's object holds the id of the car it shows,
     * which getCars uses to match fresh car data to existing markers.
     */
    List<SmoothMoveMarker> carMarkers = new ArrayList<>();

    /**
     * Segment index of the last chosen service tab; it is reselected when the extra tab at index 2
     * is tapped, so that tap does not move the selection.
     */
    int chooseType;

    boolean isShunFengTabSelected = false;

    DialogUtils dialogUtils;

    private NewMainActivity mActivity;

    private View rootView;

    // 路线规划相关
    private RouteSearch mRouteSearch;// 路线搜索
    private DriveRouteOverlay mRouteOverLay;// 路线绘制
    OrderAmountWidget orderAmountWidget;
    OrderReceivedWidget receivedWidget;
    NoticeWidget noticeWidget;

    private Bundle savedInstanceState;

    MainViewModelImpl mainViewModel;

    /**
     * Makes the first camera settle skip the car info window; later settles show it once car data
     * has arrived.
     */
    boolean isFirstCameraMove = true;

    //公告类型
    int noticeTypeId = 4;

    /**
     * Order being tracked; set by checkInOrder and onOrderReceived and read by showDriver, the
     * evaluation step and alarm.
     */
    OrderDriver mOrderDriver;
    /**
     * Payment in progress; onOrderPaid sends its id to modifyOrderStatus.
     */
    PayInfoBean mPayInfo;
    /**
     * Marker for the assigned driver; created on the first driver position, moved afterwards, and
     * removed and nulled on arrival or cancel so the next order creates a new one.
     */
    private SmoothMoveMarker driverMarker;
    private SensorEventHelper mSensorHelper;

    /**
     * 线程池
     */
    ExecutorService mThreadPool = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so every case may touch views and the map even though the messages
     * are sent from pool threads.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_LOCATION://更新位置
                    upDateLocation();
                    // Reports the position again every 50 s for the life of the screen; only
                    // onDestroy, which clears all messages, ends this loop.
                    sendEmptyMsgDelayToHandler(UPDATE_LOCATION, 50000);
                    break;
                case UPDATE_ADCODE:
                    updateAdCode();
                    break;
                case SHOW_AD:
                    showAd();
                    break;
                case DOWNLOAD_AD:
                    downloadAd();
                    break;
                case SHOW_CAR://显示车辆
                    getCars();
                    // Car polling repeats every 20 s only while the user is still entering a trip;
                    // once the step leaves STEP_INPUT the next tick does not reschedule, and
                    // removeShowCarMsg can also drop the pending tick.
                    if(getStep()==OrderStep.STEP_INPUT) {
                        sendEmptyMsgDelayToHandler(SHOW_CAR, 20000);
                    }
                    break;
                case CHECK_IN_ORDER://检查是否有订单
                    checkInOrder();
                    break;
                case SHOW_DRIVER:
                    showDriver();
                    // Driver polling repeats every 10 s only while the step is
                    // STEP_ORDER_RECEIVED; arrival and cancel also remove the pending tick.
                    if(getStep()==OrderStep.STEP_ORDER_RECEIVED){
                        sendEmptyMsgDelayToHandler(SHOW_DRIVER, 10000);
                    }
                    break;
                case CHECK_JOIN_ACTIVITY:
                    checkJoinActivity();
                    break;
                case CHECK_APP_UPDATE:
                    checkAppUpdate(false);
                    break;
                case CHECK_NOTICE:
                    checkNotice();
                    // Notices refresh every 550 s; checkNotice does nothing while logged out, but
                    // the loop keeps running.
                    sendEmptyMsgDelayToHandler(CHECK_NOTICE, 550000);
                    break;
                case CHECK_MESSAGE:
                    checkMessage();
                    break;
                case SET_PUSH_ID:
                    // Stores the push registration id only when the push library already has one,
                    // then asks PushIdManager to send it; onLogin schedules this 2 s after login.
                    String registrationId = JPushInterface.getRegistrationID(mActivity);
                    if (!TextUtils.isEmpty(registrationId)) {
                        PreferenceManager.getInstance().put("KEY_REGISTRATIONID", registrationId);
                    }
                    PushIdManager.getInstance().setPushId();
                    break;
            }
        }
    };

    /**
     * 发送消息到handler中
     *
     * @param what
     */
    private void sendEmptyMsgToHandler(final int what) {
        // The send is handed to the cached pool, so the message reaches the queue slightly later;
        // a hasMessages check made right after this call does not yet see it.
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * 发送延迟消息到handler中
     *
     * @param what
     * @param time
     */
    private void sendEmptyMsgDelayToHandler(final int what, final long time) {
        // Same as sendEmptyMsgToHandler but delayed; the delay counts from when the pool thread
        // enqueues the message, not from this call.
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessageDelayed(what, time);
            }
        });
    }


    /**
     * True only when a message of this code is already queued; callers use it to avoid starting a
     * second polling loop for the same code.
     */
    private boolean isHandlerHasMessages(int what) {
        if (mHandler != null && mHandler.hasMessages(what)) {
            return true;
        }

        return false;
    }


    /**
     * 移除handler中的消息
     *
     * @param what
     */
    private void removeHandlerMsg(int what) {
        // Drops queued messages of one code; a send still waiting in the pool is not affected and
        // is queued afterwards.
        if (mHandler != null && mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Posts a message that carries obj through the pool, so handleMessage receives it on the main
     * thread.
     */
    private void sendMsgToHandler(final int what, final Object obj) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = what;
                message.obj = obj;
                mHandler.sendMessage(message);
            }
        });
    }

    private void initRx() {
        // Any ApiResult posted on RxBus code 3 is treated as an order cancellation.
        // Held by the activity, which ends it at destroy.
        mActivity.addSubscription(RxBus.getDefault().toObservable(3, ApiResult.class)
                .subscribe(new Action1<ApiResult>() {
                    @Override
                    public void call(ApiResult apiResult) {
                        onOrderCanceled();
                    }
                }));
    }

    /**
     * initView finds the views that setWidget hands to the child widgets, so it must run before
     * setWidget; setUpMap runs first so aMap exists before any view code uses the map. EventBus
     * registration is guarded so the same instance is not registered twice.
     */
    public MainWidget(final NewMainActivity _activity, final View _rootView, final Bundle _savedInstanceState,final MainViewModelImpl _vm) {
        mActivity = _activity;
        rootView = _rootView;
        savedInstanceState = _savedInstanceState;
        mainViewModel = _vm;
        initRx();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setUpMap(rootView, savedInstanceState);
        initView(rootView);
        setWidget();
    }

    /**
     * Builds the fare panel and the notice strip; the fare widget is bound to btn_confirm and
     * tv_tip_amount, which setClickListener also wires to this class's click listener.
     */
    private void setWidget() {
        orderAmountWidget = new OrderAmountWidget(mActivity, ly_orderAmount,mainViewModel);
        orderAmountWidget.bindConfirmButton(btn_confirm);
        orderAmountWidget.bindTipAmountView(tv_tip_amount);

        noticeWidget = new NoticeWidget(mActivity, ly_root_notice,mainViewModel);
    }

    /**
     * Set to true by the first car query that answers with data or an empty list; until then
     * camera settles do not open the car info window.
     */
    boolean hasGetCars=false;

    /**
     * Asks LoginManager for the session state on each activity start; a logged-in user gets the
     * scheduled checks of onLogin, anyone else gets the default header.
     */
    public void onActivityStart() {
        LoginManager.getInstance().isLogin(new LoginListener() {
            @Override
            public void isLogin(boolean isLogin) {
                mIsLogin = isLogin;
                if (isLogin) {
                    onLogin();
                } else {
                    resetClientHeader();
                }
            }
        });
    }

    private boolean mIsLogin;

    /**
     * Schedules the post-login checks, spread from 2 s to 20 s after the call; each runs once
     * except CHECK_NOTICE, which then keeps repeating.
     */
    public void onLogin() {
        mIsLogin = true;
       getClient();
        sendEmptyMsgDelayToHandler(CHECK_IN_ORDER, 5000);//检查是否有订单
        sendEmptyMsgDelayToHandler(CHECK_JOIN_ACTIVITY, 8000);//检查是否有活动参与
        sendEmptyMsgDelayToHandler(CHECK_NOTICE, 10000);//检查公告通知
        sendEmptyMsgDelayToHandler(CHECK_MESSAGE, 12000);//检查消息通知
        sendEmptyMsgDelayToHandler(CHECK_APP_UPDATE, 20000);//检查app更新
        sendEmptyMsgDelayToHandler(SET_PUSH_ID, 2000);//设置推送id
    }

    /**
     * Shows the placeholder avatar (null url, placeholder used for loading and error) and a fixed
     * header name for a user who is not logged in.
     */
    private void resetClientHeader() {
        ImageLoader.displayCircleImage(
                MyApp.getInstance(),
                mActivity.getImg_header(),
                null,
                R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
        mActivity.setNaviHeaderText("司机示例");
    }

    /**
     * showToast is passed on to AppUpdater; the scheduled check from the handler passes false.
     */
    public void checkAppUpdate(boolean showToast) {
        AppUpdater appUpdater = new AppUpdater(mActivity);
        appUpdater.setShowToast(showToast);
        appUpdater.checkUpdate();
    }

    /**
     * Loads notices of the current noticeTypeId, which the service tab selects; an empty list
     * hides the strip and a non-empty one is handed to NoticeWidget.
     */
    public void checkNotice() {
        if (mIsLogin) {
            mainViewModel.checkNotice(noticeTypeId, new ResultImpl<List<NoticeBean>>() {
                @Override
                public void onResult(List<NoticeBean> data) {
                    Logger.i(data.toString());
                    if (data.size() <= 0) {
                        ly_root_notice.setVisibility(View.GONE);
                    } else {
                        ly_root_notice.setVisibility(View.VISIBLE);
                        noticeWidget.setMsg(data);
                    }
                }
                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Lights the small badge on the message entry when at least one message has read flag "0"; the
     * loop stops at the first one because one badge covers all.
     */
    public void checkMessage() {
        mainViewModel.checkMessage(new ResultImpl<List<NoticeBean>>() {
                @Override
                public void onResult(List<NoticeBean> data) {
                    if (data.size() > 0) {
                        for (NoticeBean notice : data) {
                            if (notice.getRead_flag().equalsIgnoreCase("0")) {
                                if (mActivity.getMsgBadgeProvider() != null)
                                    mActivity.getMsgBadgeProvider().showSmallBadge();
                                break;
                            }
                        }
                    }
                }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fills the navigation header from the client profile: avatar, VIP icon for level 1 or 2 (any
     * other level leaves the icon unchanged), nickname when not empty, and the certification flag
     * from whether a certificate number exists.
     */
    public void getClient(){
        mainViewModel.getClientBean(new ResultImpl<ClientBean>() {
            @Override
            public void onResult(ClientBean data) {
                String nickName = data.getNick_name();
                String headerUrl = data.getHead_portrait();
                String certification = data.getCertificate_no();
                ImageLoader.displayCircleImage(MyApp.getInstance(),mActivity.getImg_header(),headerUrl,R.mipmap.img_head_menuinfo,R.mipmap.img_head_menuinfo);
                int level = data.getLevel();
                if(1==level){
                    mActivity.getImgVip().setBackgroundResource(R.drawable.ic_main_nav_vip_unable);
                }else if(2==level){
                    mActivity.getImgVip().setBackgroundResource(R.drawable.ic_main_nav_vip_enable);
                }
                if (!nickName.isEmpty()) {
                    mActivity.setNaviHeaderText(nickName);
                }
                if (!TextUtils.isEmpty(certification)){
                    mActivity.setCertification(true);
                }else{
                    mActivity.setCertification(false);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //检查是否有订单
    public void checkInOrder(){
        // Restores an order left open by routing its status to the matching onOrder* handler.
        // Statuses strictly between CREATED and ARRIVED, and WAITING, are treated as received;
        // ARRIVED goes straight to payment with the order's channel and real pay; any other status
        // only updates mOrderDriver.
        mainViewModel.checkInOrder(new ResultImpl<OrderDriver>() {
            @Override
            public void onResult(OrderDriver data) {
                mOrderDriver = data;
                int status = data.getStatus();
                if (status == OrderStatus.CREATED) {//已创建
                    onOrderCreated(data.getOrderId());
                } else if (status > OrderStatus.CREATED && status < OrderStatus.ARRIVED) {//已接单、已开车
                    onOrderReceived(data);
                } else if (status == OrderStatus.ARRIVED) {
                    PayInfoBean info = new PayInfoBean(
                            data.getOrderId(),
                            data.getPayChannel(),
                            data.getRealPay(), "");
                    onOrderArrived(info);
                } else if (status==OrderStatus.WAITING){//等待中
                    onOrderReceived(data);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Opens one confirmation dialog per non-null activity entry; confirming a dialog claims that
     * entry's reward by id through joinActivityAward.
     */
    private void checkJoinActivity(){
        mainViewModel.checkJoinActivity(new ResultImpl<List<JoinActivityBean>>() {
            @Override
            public void onResult(List<JoinActivityBean> data) {
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        final JoinActivityBean bean = data.get(i);
                        if (bean != null) {
                            new JoinActivityDialog(mActivity, mActivity.findViewById(R.id.main_content))
                                    .confirmJoinActivityInfo(bean, 1, new JoinActivityDialog.JoinActivityListener() {
                                        @Override
                                        public void joinActivityConfirm(int index, Object o) {
                                            joinActivityAward(bean.getId());
                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public void joinActivityAward(String _id){
        mainViewModel.joinActivityAward(_id);
    }

    /**
     * Sends the district code of the last fix; with no fix yet nothing is sent, and this message
     * is not retried.
     */
    public void updateAdCode(){
        if(mAMapLocation !=null){
            mainViewModel.updateAdCode(mAMapLocation.getAdCode());
        }
    }

    /**
     * Needs both a fix and the location marker; the marker's current rotation angle is sent along
     * as the heading.
     */
    public void upDateLocation(){
        if(mAMapLocation !=null&&locationMarker !=null){
            mainViewModel.upDateLocation(mAMapLocation, locationMarker.getRotateAngle());
        }
    }

    /**
     * Shows ads for the current district in an AdDialog; an exception while building the dialog is
     * printed and logged and does not propagate.
     */
    public void showAd(){
        if(mAMapLocation !=null) {
            mainViewModel.showAd(mAMapLocation.getAdCode(), new ResultImpl<List<ADBean2>>() {
                @Override
                public void onResult(List<ADBean2> data) {
                    try {
                        AdDialog adDialog = new AdDialog(mActivity, rootView);
                        adDialog.setAd(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("BAIDUMAPFORTEST", "showAd:MyAdDialog " + e.toString());
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    public void downloadAd(){
        if(mAMapLocation !=null) {
            mainViewModel.downloadAd(mAMapLocation.getAdCode());
        }
    }

    /**
     * Queries cars around the last fix and reconciles them with the markers on the map. An empty
     * result or an error clears the list and markers and puts the info window in its error state;
     * otherwise the info window is refreshed, AMapUtils.addCarMarkers returns the marker list to
     * keep, and each marker is matched to a car by id.
     */
    public void getCars(){
        if(mAMapLocation !=null) {
            mainViewModel.getCars(mAMapLocation.getLatitude(),mAMapLocation.getLongitude(), new ResultImpl<List<CarBean>>() {
                @Override
                public void onResult(List<CarBean> data) {
                    hasGetCars = true;
                    // When car markers exist but the map reports at most one marker on screen, the
                    // car markers are cleared before the new result is applied.
                    if (carMarkers.size() > 0 && aMap != null) {
                        List<Marker> mapMarkers = aMap.getMapScreenMarkers();
                        if (mapMarkers.size() <= 1) {
                            AMapUtils.clearCarMarkers(carMarkers);
                        }
                    }
                    if (data.size() <= 0) {
                        carBeens.clear();
                        AMapUtils.clearCarMarkers(carMarkers);
                        if(infoWindowAdapter!=null){
                            infoWindowAdapter.showError(getOrderParams().getType());
                        }
                    } else {
                        carBeens = data;
                        AMapUtils.showLocationInfoMarkerWindowWithoutAnim(stv_start, locationInfoMarker, infoWindowAdapter, carBeens, getOrderParams().getType());
                        carMarkers = AMapUtils.addCarMarkers(mActivity, aMap, getOrderParams().getType(), carBeens, carMarkers);

                        // A marker whose id matches a car glides to that car's new position; a
                        // marker with no matching car is hidden, not removed. With markers 3 and 5
                        // and cars 5 and 9, marker 5 moves and marker 3 is hidden.
                        for (int i = 0; i < carMarkers.size(); i++) {
                            boolean isShow=false;
                            SmoothMoveMarker carMarker = carMarkers.get(i);
                            for(int j=0;j<carBeens.size();j++){
                                CarBean carBean = carBeens.get(j);
                                // The marker object is cast to int, so each car marker must carry
                                // its car id as an Integer.
                                if(carBean.getId()==(int) carMarker.getMarker().getObject()) {
                                    AMapUtils.smoothMove(mActivity, getOrderParams().getType(),carBean,carMarker);
                                    isShow = true;
                                }
                            }
                            if (!isShow) {
                                carMarker.setVisible(false);
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    carBeens.clear();
                    AMapUtils.clearCarMarkers(carMarkers);
                    if(infoWindowAdapter!=null){
                        infoWindowAdapter.showError(getOrderParams().getType());
                    }
                }
            });
        }
    }

    /**
     * 显示司机
     */
    private void showDriver() {
        // Fetches the driver's position, centres the camera on it without changing zoom, places or
        // moves the driver marker, and redraws the route line with a distance and time text. It
        // does nothing unless an order is tracked and the step is STEP_ORDER_RECEIVED.
        if (mOrderDriver!=null&&getStep()==OrderStep.STEP_ORDER_RECEIVED) {
            mainViewModel.showDriver(mOrderDriver.getDriverId(), new ResultImpl<DriverLoc>() {
                @Override
                public void onResult(DriverLoc data) {
                    // Updates the tracked order in place so later route and evaluation calls see
                    // the latest driver position.
                    mOrderDriver.setLatitude(data.getLatitude());
                    mOrderDriver.setLongitude(data.getLongitude());

                    LatLonPoint driverPoint = new LatLonPoint(data.getLatitude(), data.getLongitude());

                    AMapUtils.animateCameraWithOutZoom(aMap, AMapUtils.convert2LatLng(driverPoint));
                    if (driverMarker == null) {
                        driverMarker = AMapUtils.addDriverMarker(aMap, driverMarker, data, mOrderDriver);
                    } else {
                        // Only a move of more than 50 m is animated; a smaller change leaves the
                        // marker where it was.
                        float distance = AMapUtils.calculateLineDistance(driverMarker.getPosition(), AMapUtils.convert2LatLng(driverPoint));
                        if (distance > 50) {
                            AMapUtils.smoothMarkerMove(mActivity, driverPoint, driverMarker, 10);
                        }
                    }
                    AMapUtils.addOrderPolyline(mActivity, aMap, driverPoint, mOrderDriver, new AMapUtils.OrderPathListener() {
                        @Override
                        public void getOrderPath(DrivePath drivePath) {
                            float _distance = drivePath.getDistance();
                            double _kilo = DistanceUtils.getKiloLength(_distance);
                            // Duration is cast to int before the integer division, so minutes
                            // truncate: 754 s gives "12".
                            String _duration = (int) drivePath.getDuration() / 60 + "";
                            ly_juli.setVisibility(View.VISIBLE);
                            Logger.i("OrderStatus:" + mOrderDriver.getStatus());
                            // While the order is in RECEIVED the text gives the driver's distance
                            // and time to the rider; in any other status it describes the
                            // remaining trip to the destination.
                            if (mOrderDriver.getStatus() == OrderStatus.RECEIVED) {
                                tv_juli.setText(Html.fromHtml("司机距离您约" + "<font color='#FEBE55'>" + _kilo + "Km" + "</font>" + ",<font color='#FEBE55'>" + _duration + "</font>分钟到达"));
                                // A route length below 2 counts as arrival; isarrived makes the
                                // arrival dialog and status change fire once, and nothing in this
                                // class sets it back to false.
                                if (!isarrived && _distance < 2) {
                                    MainHelper.showDialog("司机已到达,请做好上车准备!", mActivity);
                                    if(receivedWidget!=null){
                                        receivedWidget.setOrderStatus("8");
                                    }
                                    isarrived = true;
                                }
                            } else {
                                tv_juli.setText(Html.fromHtml("您距离终点约<font color='#FEBE55'>" + _kilo + "Km</font>,<font color='#FEBE55'>" + _duration + "</font>分钟到达"));
                            }
                        }
                    });
                }

                @Override
                public void onError() {

                }
            });
        }

    }

    boolean isarrived = false;

    public void getConpous(ResultImpl<List<ConpousBean>> _resultImpl){
        mainViewModel.getConpous(_resultImpl);
    }

    /**
     * Loads the order's fee detail and opens MyPayDetailActivity with it under the "paydetail"
     * key, inside a bundle extra named "bundle".
     */
    public void getOrderById(int _id){
        mainViewModel.getOrderById(_id, new ResultImpl<PayDetailBean>() {
            @Override
            public void onResult(PayDetailBean data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("paydetail", data);
                Intent i = new Intent(mActivity, MyPayDetailActivity.class);
                i.putExtra("bundle", bundle);
                mActivity.startActivity(i);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Asks the server to prepare payment for the chosen channel and coupon, then finishes per
     * channel: ALI hands the returned message to AlipayPayer, YUE is settled by the server call
     * itself, and WX hands the returned data to WxPayer, whose outcome comes back through
     * payRusultByWX.
     */
    public void payOrder(final PayInfoBean _payInfo){
        mainViewModel.payOrder(_payInfo.getId(), _payInfo.getPayChannel(), _payInfo.getCouponId(), new ResultImpl<PayCallback>() {
            @Override
            public void onResult(PayCallback data) {
                // The balance pay button is made clickable again on every reply, success or not,
                // so the dialog is not left locked.
                if (dialogUtils != null) dialogUtils.setYEPayClickable(true);
                if (data.getStatus().equalsIgnoreCase("OK")) {
                    switch (_payInfo.getPayChannel()) {
                        case PayChannel.ALI:
                            AlipayPayer alipayer = new AlipayPayer(mActivity);
                            alipayer.payV2(data.getMsg(), new PayResultListener() {
                                @Override
                                public void payResult(String payResult) {
                                    // Only the exact success text counts as paid; any other result
                                    // text is shown in a snackbar and the order stays unpaid.
                                    if (payResult.equalsIgnoreCase("支付成功")) {
                                        onOrderPaid();
                                    } else {
                                        mActivity.showSnackbar(payResult);
                                    }
                                }
                            });
                            break;
                        case PayChannel.YUE:
                            onOrderPaid();
                            if (dialogUtils != null) dialogUtils.setYEPayClickable(true);
                            break;
                        case PayChannel.WX:
                            WxPayer wxPayer = new WxPayer(mActivity);
                            Logger.i(data.toString());
                            wxPayer.pay(data.getData());
                            break;
                    }
                } else {
                    switch (_payInfo.getPayChannel()) {
                        case PayChannel.YUE:
                            if (dialogUtils != null) dialogUtils.setYEPayClickable(true);
                            // A failure message that mentions coupons clears the coupon id on this
                            // PayInfoBean, so a retry with it pays without a coupon.
                            if (data.getMsg().contains("优惠券")) {
                                _payInfo.setCouponId(0);
                            }
                            break;
                    }
                    mActivity.showSnackbar("支付失败，" + data.getMsg());
                }
            }

            @Override
            public void onError() {
                if (dialogUtils != null) dialogUtils.setYEPayClickable(true);
                mActivity.showSnackbar("支付失败，未获取到支付信息");
            }
        });
    }

    /**
     * Result codes other than -1 and 0 are ignored, leaving the order unpaid and the screen
     * unchanged.
     */
    public void payRusultByWX(int _code){
        switch (_code) {
            case -1://错误
                mActivity.showSnackbar("微信支付失败");
                break;
            case 0://成功
                onOrderPaid();
                break;
        }
    }

    /**
     * The step is owned by the view model; this class reads it on each use and keeps no copy.
     */
    public int getStep(){
        return mainViewModel.getStep();
    }

    /**
     * Stores the step, then reshapes the screen: STEP_INPUT resets to trip entry,
     * STEP_INPUT_COMPLETE starts the fare loading state, STEP_ORDER_CREATED hides entry and fare,
     * and STEP_ORDER_RECEIVED hides entry, tabs, pins and route and stops car polling. Other
     * steps, such as STEP_INPUT_START_COMPLETE, are stored with no UI change.
     */
    public void setStep(int _step){
        mainViewModel.setStep(_step);
        switch (_step){
            case OrderStep.STEP_INPUT://默认位置
                onOrderInput();
                showTabToolbar(true);
                break;
            case OrderStep.STEP_INPUT_COMPLETE://起点和终点都输入完成
                onOrderInputCompleted();
                break;
            case OrderStep.STEP_ORDER_CREATED://创建订单
                // Resets the time choice to now; if it was not already checked, the radio group
                // listener clears the reservation time and hides the time row.
                rb_now.setChecked(true);
                showTimeLocView(false);
                showAmountView(false);
                showAmountAnim(false);
                break;
            case OrderStep.STEP_ORDER_RECEIVED://接单
                showTimeLocView(false);
                showTabToolbar(false);
                removeShowCarMsg();
                if(locationInfoMarker!=null){
                    locationInfoMarker.setVisible(false);
                }
                if(locationMarker!=null){
                    locationMarker.setVisible(false);
                }
                if(mRouteOverLay!=null){
                    mRouteOverLay.removeFromMap();
                }
                break;
        }

    }

    /**
     * Clears old cars and markers, then starts the car loop after 1 s; handleMessage keeps it
     * going while the step is STEP_INPUT.
     */
    private void sendShowCarMsg(){
        carBeens.clear();
        AMapUtils.clearCarMarkers(carMarkers);
        sendEmptyMsgDelayToHandler(SHOW_CAR,1000);
    }

    /**
     * Stops the car loop and removes every car marker; used when the screen leaves trip entry.
     */
    private void removeShowCarMsg(){
        removeHandlerMsg(SHOW_CAR);
        carBeens.clear();
        AMapUtils.clearCarMarkers(carMarkers);
    }

    /**
     * Returns the screen to trip entry: shows the time and position rows, hides the fare, cancel
     * button and waiting clock, clears the destination, creates the centre pin if needed, removes
     * the route and destination marker, and restarts car polling unless a tick is already queued.
     */
    @Override
    public void onOrderInput() {
        mActivity.setToolbarIcon(R.drawable.ic_action_navi);
        showTimeLocView(true);
        showLocationView(true);
        showAmountView(false);
        showAmountAnim(false);
        if(receivedWidget!=null){
            receivedWidget.hide();
            if(ly_juli.getVisibility()!=View.GONE){
                ly_juli.setVisibility(View.GONE);
            }
        }
        btn_cancel_order.setVisibility(View.GONE);
        stopWaitingTime();
        stv_end.setLeftString("你要去哪");
        AMapUtils.setEnd(getOrderParams(),null);
        if(locationInfoMarker==null){
            locationInfoMarker = AMapUtils.addMarkerInScreenCenter(mActivity,aMap,locationInfoMarker,null);
        }
        locationInfoMarker.setVisible(true);
        if(locationMarker!=null){
            locationMarker.setVisible(true);
        }
        if(mRouteOverLay!=null){
            mRouteOverLay.removeFromMap();
        }
        if(destinationMarker!=null){
            destinationMarker.remove();
            destinationMarker = null;
        }
        if(!isHandlerHasMessages(SHOW_CAR)){
            sendShowCarMsg();
        }
    }

    /**
     * Both points are chosen: the toolbar shows a back icon, the fare panel stays hidden while the
     * loading animation runs until the route search and fare request finish, and car polling
     * stops.
     */
    @Override
    public void onOrderInputCompleted() {
        mActivity.setToolbarIcon(R.drawable.ic_action_back);
        mActivity.setTitle("确认下单");
        showAmountView(false);
        showAmountAnim(true);
        removeShowCarMsg();
    }

    /**
     * Enters the waiting state for a new order: voice prompt, STEP_ORDER_CREATED, a visible cancel
     * button and a waiting clock started at zero. The cancel listener captures this orderId and is
     * replaced on each new order.
     */
    @Override
    public void onOrderCreated(final int orderId) {
        /**
         * 显示等待
         */
        VoiceHelper.speak("正在等待司机接单");
        setStep(OrderStep.STEP_ORDER_CREATED);
        btn_cancel_order.setVisibility(View.VISIBLE);
        startWaitingTime();
        btn_cancel_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The reply is ignored here; the screen is reset when onOrderCanceled runs, for
                // example from the RxBus code 3 subscription.
                mainViewModel.cancelOrder(orderId, new ResultImpl<ApiResult>() {
                    @Override
                    public void onResult(ApiResult data) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Restarts the clock from the current elapsed realtime, so it shows time since this call; an
     * order restored by checkInOrder therefore also starts at zero.
     */
    private void startWaitingTime() {
        if (ll_waiting != null) {
            if (ll_waiting.getVisibility() != View.VISIBLE) {
                ll_waiting.setVisibility(View.VISIBLE);
            }
            cm_waiting_time.setBase(SystemClock.elapsedRealtime());
            cm_waiting_time.start();
        }
    }

    /**
     * Stops the clock and hides its row; calling it while nothing runs changes nothing.
     */
    private void stopWaitingTime() {
        if (ll_waiting != null) {
            cm_waiting_time.stop();
            if (ll_waiting.getVisibility() != View.GONE) {
                ll_waiting.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Undoes the active order stage. The step is checked first because setStep below overwrites
     * it; if a driver had been assigned, driver polling, the driver marker, the route line and
     * continuous location are stopped. It then hides the cancel button and clock and returns to
     * STEP_INPUT, which restores trip entry.
     */
    @Override
    public void onOrderCanceled() {
        if(getStep()==OrderStep.STEP_ORDER_RECEIVED) {
            removeHandlerMsg(SHOW_DRIVER);
            if (driverMarker != null) {
                driverMarker.getMarker().remove();
                driverMarker = null;
            }
            AMapUtils.removeOrderPolyline();
            AMapUtils.stopContinueLocation(locationClientContinue);
        }
        btn_cancel_order.setVisibility(View.GONE);
        stopWaitingTime();
        setStep(OrderStep.STEP_INPUT);
        if(receivedWidget!=null){
            receivedWidget.hide();
            if(ly_juli.getVisibility()!=View.GONE){
                ly_juli.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dialog for reservation orders; created on first need, reused, and dismissed when a real-time
     * order is received.
     */
    CreateOrderDialog createOrderDialog;
    /**
     * Current coupon-choice subscription; kept so a new arrival can unsubscribe the previous one
     * before subscribing again.
     */
    private Subscription couponSubscription;

    /**
     * Handles an accepted order. A real-time order builds or reuses OrderReceivedWidget, starts
     * continuous location, adds the destination marker, starts driver polling if none is queued
     * and moves to STEP_ORDER_RECEIVED. An order with the set-out flag goes to CreateOrderDialog
     * and the screen returns to trip entry.
     */
    @Override
    public void onOrderReceived(OrderDriver _orderDriver) {
        mOrderDriver = _orderDriver;
        if(createOrderDialog!=null){
            createOrderDialog.dismiss();
        }
        btn_cancel_order.setVisibility(View.GONE);
        stopWaitingTime();
        if (!_orderDriver.isSetOutFlag()) {//正常接单
            if (receivedWidget == null) {
                receivedWidget = new OrderReceivedWidget(mActivity, this,ly_root_header,mainViewModel);
            }
            receivedWidget.setDriver(_orderDriver);
            receivedWidget.show();
            // getOrderDriver returns mOrderDriver, set to _orderDriver above, so this passes the
            // new order's status as text.
            receivedWidget.setOrderStatus(getOrderDriver().getStatus() + "");

            Logger.i("111");
            locationClientContinue = AMapUtils.startContinueLocation(mActivity, locationClientContinue, locationContinueListener);
            destinationMarker = AMapUtils.addDestinationMarker(mActivity, aMap, destinationMarker, _orderDriver);

            Logger.i("222");

            // Prevents a second driver polling loop when this method runs again for the same
            // order.
            if(!isHandlerHasMessages(SHOW_DRIVER)){
                Logger.i("333");
                sendEmptyMsgToHandler(SHOW_DRIVER);
            }
            Logger.i("444");
            // When this runs on the main thread, the queued SHOW_DRIVER is handled only after it
            // returns, so showDriver already sees STEP_ORDER_RECEIVED.
            setStep(OrderStep.STEP_ORDER_RECEIVED);
        } else {//预约单
            if(createOrderDialog==null){
                createOrderDialog = new CreateOrderDialog(mActivity);
            }
            createOrderDialog.onReservationOrder(_orderDriver);
            setStep(OrderStep.STEP_INPUT);
        }
    }

    /**
     * Marks the trip as started both in the received widget and in the tracked order, so
     * showDriver switches its text to the distance to the destination.
     */
    @Override
    public void onOrderStart() {
        if(receivedWidget!=null){
            receivedWidget.setOrderStatus("3");
        }
        if(mOrderDriver!=null){
            mOrderDriver.setStatus(OrderStatus.STARTED);
        }
    }

    /**
     * Same as onOrderStart for the waiting status; showDriver then also shows the distance to the
     * destination.
     */
    @Override
    public void onOrderWaiting() {
        if(receivedWidget != null) {
            receivedWidget.setOrderStatus("7");
        }
        if(mOrderDriver!=null){
            mOrderDriver.setStatus(OrderStatus.WAITING);
        }
    }

    /**
     * Ends tracking and opens payment: stops driver polling and removes the driver marker, route
     * line, continuous location and destination marker. Channels PAY_BY_SELF, ALI, YUE and WX
     * first offer coupons and then the pay channel dialog; the literal case 2 shows a confirmation
     * whose confirm marks the order paid; any other channel value opens nothing.
     */
    @Override
    public void onOrderArrived(final PayInfoBean payInfo) {
        if (dialogUtils == null) dialogUtils = new DialogUtils(mActivity);
        removeHandlerMsg(SHOW_DRIVER);
        if(driverMarker!=null){
            driverMarker.getMarker().remove();
            driverMarker = null;
        }
        AMapUtils.removeOrderPolyline();
        AMapUtils.stopContinueLocation(locationClientContinue);
        if(destinationMarker!=null){
            destinationMarker.remove();
            destinationMarker=null;
        }
        switch (payInfo.getPayChannel()){
            case PayChannel.PAY_BY_SELF:
            case PayChannel.ALI:
            case PayChannel.YUE:
            case PayChannel.WX:
                getConpous(new ResultImpl<List<ConpousBean>>() {
                    @Override
                    public void onResult(final List<ConpousBean> data) {
                        // With coupons, the picker activity opens and its answer arrives as an
                        // index on RxBus code 4; with no coupons, or when the coupon request
                        // fails, the pay dialog opens at once.
                        if(data.size()>0){
                            mActivity.startChooseCouponActivity(data);
                            // RxBus code 4 carries the index the coupon picker returned. This
                            // subscription is made only after the picker has been launched with
                            // this list, so the index refers to the same data list. It replaces the
                            // last order's subscription.
                            if (couponSubscription != null) couponSubscription.unsubscribe();
                            couponSubscription = RxBus.getDefault().toObservable(4, Integer.class)
                                    .subscribe(new Action1<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            int index = integer;
                                            Logger.i("index：" + index);
                                            // An index equal to Str.CHOOSE_NO_COUPON or past the
                                            // end of the list leaves payInfo without a coupon; in
                                            // every case the pay dialog opens next.
                                            if (index != Str.CHOOSE_NO_COUPON) {
                                                if (index < data.size()) {
                                                    payInfo.setCouponId(data.get(index).getId());
                                                    payInfo.setCouponAmount(data.get(index).getAmount());
                                                }
                                            }
                                            choosePayChannel(payInfo);
                                        }
                                    });
                            mActivity.addSubscription(couponSubscription);
                        }else{
                            choosePayChannel(payInfo);
                        }
                    }
                    @Override
                    public void onError() {
                        choosePayChannel(payInfo);
                    }
                });
                break;
            case 2:
                dialogUtils.daiFuConfirm(payInfo, 1, new DialogUtils.ChangeUserListener() {
                    @Override
                    public void dialogSure(Object data) {

                    }

                    @Override
                    public void sure(int index, Object data) {
                        // mPayInfo is set before onOrderPaid so that its id is sent to
                        // modifyOrderStatus.
                        mPayInfo = payInfo;
                        onOrderPaid();
                    }
                });
                break;
        }

    }

    /**
     * Amount left to pay after the coupon, never below zero; shown in the pay channel dialog.
     */
    double payAmount = 0.0;

    private void choosePayChannel(final PayInfoBean _payInfo) {
        mPayInfo = _payInfo;
        if (dialogUtils == null) dialogUtils = new DialogUtils(mActivity);
        // Both values go through their decimal strings into BigDecimal so the subtraction has no
        // binary rounding: 25.5 minus 5.3 gives 20.2. A coupon worth 30 against 25.5 gives -4.5,
        // which the next line clamps to 0.
        payAmount = new BigDecimal(_payInfo.getRealPay() + "").subtract(new BigDecimal(_payInfo.getCouponAmount() + "")).doubleValue();
        if (payAmount <= 0) payAmount = 0;
        dialogUtils.payChannelNew(_payInfo.getId(), _payInfo.getNo(), payAmount, 1, new DialogUtils.ChangeUserListener() {
            @Override
            public void dialogSure(Object data) {

            }

            @Override
            public void sure(int index, Object data) {
                int channel = (int) data;
                // PayChannel.DETAIL opens the fee detail instead of paying; any other value
                // becomes the payment channel and is sent to payOrder.
                if (channel == PayChannel.DETAIL) {
                    getOrderById(_payInfo.getId());
                } else {
                    _payInfo.setPayChannel(channel);
                    payOrder(_payInfo);
                }
            }
        });
    }

    /**
     * Final step of an order: closes the pay dialog, asks the server to update the order status
     * when a payment is known (the reply is ignored), opens the driver evaluation for mOrderDriver
     * and returns to trip entry.
     */
    @Override
    public void onOrderPaid() {
        if(dialogUtils!=null){
            dialogUtils.dismiss();
        }
        if (mPayInfo != null) {
            mainViewModel.modifyOrderStatus(mPayInfo.getId(), new ResultImpl<PayCallback>() {
                @Override
                public void onResult(PayCallback data) {

                }

                @Override
                public void onError() {

                }
            });
        }
        MainHelper.toEvaluateDriver(mActivity, mOrderDriver);
        setStep(OrderStep.STEP_INPUT);
    }

    private OrderParams getOrderParams() {
        return mainViewModel.getOrderParams();
    }

    LatLng lastCameraCenter;

    /**
     * Animates one zoom level in; used when the compact entry panel is shown.
     */
    private void zoomDetail() {
        if (aMap != null) aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * Animates one zoom level out; used for the wider views with the reservation time row or the
     * fare panel.
     */
    private void zoomGeneral() {
        if (aMap != null) aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Creates the map from the saved state, moves to the last saved position if one exists, locks
     * rotate and tilt, hides zoom buttons and sets zoom 17. It then installs the info window
     * adapter, the camera listener that drives reverse geocoding, and a load listener that adds
     * the centre pin and starts the first location fix.
     */
    private void setUpMap(View _rootView, Bundle _savedInstanceState) {
        mMapView = _rootView.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap; the other lifecycle calls are
        // forwarded by the methods near the end of this class.
        mMapView.onCreate(_savedInstanceState);
        aMap = mMapView.getMap();
        LatLng latLng = AMapUtils.getLastLatLng();
        if (latLng != null) {
            AMapUtils.animateCamera(aMap, latLng);
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        AMapUtils.animateCamera(aMap, 17.0f);

        //定位图标跟随设备移动
        mSensorHelper = new SensorEventHelper(mActivity);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        // The adapter is shared with the car result code, which calls showError on it.
        if(infoWindowAdapter == null){
            infoWindowAdapter = new MainInfoWindowAdapter(mActivity);
        }

        aMap.setInfoWindowAdapter(infoWindowAdapter);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition postion) {
                // In trip entry each camera settle treats the screen centre as the new start: the
                // pin jumps, the centre is reverse geocoded, and the car info window is shown
                // again.
                if (getStep() == OrderStep.STEP_INPUT) {
                    locationInfoMarker.hideInfoWindow();
                    AMapUtils.startJumpAnimation(mActivity, aMap, locationInfoMarker);

                    // The geocoder is built on the first settle and reused; its listener writes
                    // each result into the order parameters.
                    if (mGeocodeSearch == null) {
                        //逆地址编码获取位置名称
                        mGeocodeSearch = new GeocodeSearch(mActivity);
                        mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                if (rCode == AMapException.CODE_AMAP_SUCCESS) {//返回成功
                                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                                            && regeocodeResult.getRegeocodeAddress().getPois() != null) {

                                        List<PoiItem> list = regeocodeResult.getRegeocodeAddress().getPois();
                                        if (list != null && list.size() > 0) {
                                            // The first POI found near the centre becomes the
                                            // start and the address's district code becomes the
                                            // city code; with no POI the previous start stays.
                                            PoiItem item = list.get(0);
                                            AMapUtils.setStart(getOrderParams(),item);
                                            getOrderParams().setCityCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                                            stv_start.setLeftString(item.getTitle());
                                        }
                                        String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                                        // A non-empty district is kept in mDistrict; the title is
                                        // set to the same fixed text whichever district it is.
                                        if (district != null && !district.equalsIgnoreCase("")) {
                                            mDistrict = district;
                                            mActivity.setTitle("示例专车");
                                        }
                                    }
                                } else {
                                    mActivity.showSnackbar("未获取到起点信息，请手动输入");
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            }
                        });
                    }
                    if (mGeocodeSearch != null) {
                        LatLonPoint latlonPoint = new LatLonPoint(postion.target.latitude, postion.target.longitude);
                        // Searches 200 m around the centre in AMap coordinates; the answer arrives
                        // asynchronously in onRegeocodeSearched.
                        RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                        mGeocodeSearch.getFromLocationAsyn(query);
                    }
                    // The first settle only clears isFirstCameraMove; later settles show the car
                    // info window once a car query has answered.
                    if (!isFirstCameraMove) {
                        /**
                         * 根据不同的模式，分别显示不同的信息
                         */
                        if(hasGetCars) {
                            AMapUtils.showLocationInfoMarkerWindow(stv_start, locationInfoMarker, infoWindowAdapter, carBeens, getOrderParams().getType());
                        }
                    } else {
                        isFirstCameraMove = false;
                    }

                } else if (getStep() == OrderStep.STEP_INPUT_START_COMPLETE) {
                    // After a start is picked from the list the camera moves to it; when that move
                    // settles the pin jumps and, 2 s later, the step returns to STEP_INPUT so
                    // later drags geocode again.
                    AMapUtils.startJumpAnimation(mActivity, aMap, locationInfoMarker);
                    stv_start.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setStep(OrderStep.STEP_INPUT);
                        }
                    }, 2000);
                }
            }
        });

        // The centre pin and first fix wait for the map to finish loading; the single-fix listener
        // then places the location marker and schedules the location-based work.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                locationInfoMarker = AMapUtils.addMarkerInScreenCenter(mActivity, aMap, locationInfoMarker, null);
                locationClientSingle = AMapUtils.startSingleLocation(mActivity, locationClientSingle, locationSingleListener);
            }
        });
    }

    /**
     * True until the first good fix; guards the one-time start-up sends in locationSingleListener.
     */
    boolean isFirstIn = true;

    /**
     * Handles every single fix, including those requested by the locate button. A good fix updates
     * mAMapLocation, moves the location marker and camera and hands the marker to the sensor
     * helper; a failure shows its code and message and returns the camera to the last good fix, if
     * any.
     */
    AMapLocationListener locationSingleListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Logger.i("onLocationChanged: "+amapLocation);
            if(amapLocation != null){
                if(amapLocation.getErrorCode() == 0){
                    mAMapLocation = amapLocation;

                    LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    locationMarker = AMapUtils.addLocationMarker(mActivity, aMap, locationMarker, latLng);
                    mSensorHelper.setCurrentMarker(locationMarker);
                    AMapUtils.animateCamera(aMap,latLng);

                    // Only the first good fix starts the location, district-code, ad and car work,
                    // and posts the fix as a sticky event so subscribers that register later still
                    // receive it.
                    if(isFirstIn){
                        sendEmptyMsgToHandler(UPDATE_LOCATION);
                        sendEmptyMsgToHandler(UPDATE_ADCODE);
                        sendEmptyMsgDelayToHandler(SHOW_AD, 6000);
                        sendEmptyMsgDelayToHandler(DOWNLOAD_AD, 20000);
                        sendShowCarMsg();
                        EventBus.getDefault().postSticky(new BaseEvent<>(Str.AMAPLOCATION, amapLocation));
                        isFirstIn = false;
                    }
                }else{
                    mActivity.showSnackbar("定位失败,"+amapLocation.getErrorCode()+": "+amapLocation.getErrorInfo());
                    if(mAMapLocation!=null){
                        LatLng latLng = new LatLng(mAMapLocation.getLatitude(),mAMapLocation.getLongitude());
                        AMapUtils.animateCamera(aMap,latLng);
                    }
                }
            }
        }
    };

    /**
     * Keeps mAMapLocation current during a trip; failed fixes are ignored, and neither marker nor
     * camera is moved here.
     */
    AMapLocationListener locationContinueListener=new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if(amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mAMapLocation = amapLocation;
                }
            }
        }
    };

    /**
     * Looks up every view the class uses, shares one LayoutTransition between the position row and
     * fare panel so their changes animate, and wires the time choice, service tabs and clicks. The
     * fare loading image must hold an AnimationDrawable, or the cast throws.
     */
    private void initView(View rootView) {
        layoutTransition = new LayoutTransition();
        cv_type = rootView.findViewById(R.id.cv_type);
        scv_type = rootView.findViewById(R.id.scv_type);
        ly_root_header = rootView.findViewById(R.id.ly_root_header);
        ly_root_notice = rootView.findViewById(R.id.ly_root_notice);
        imgbtn_location = rootView.findViewById(R.id.imgbtn_location);

        cv_time_location = rootView.findViewById(R.id.cv_time_location);
        rg_time = rootView.findViewById(R.id.rg_time);
        rb_now = rootView.findViewById(R.id.rb_now);
        rb_reservation = rootView.findViewById(R.id.rb_reservation);
        rl_position = rootView.findViewById(R.id.rl_position);
        rl_position.setLayoutTransition(layoutTransition);
        ly_detailposition = rootView.findViewById(R.id.ly_detailposition);
        stv_time = rootView.findViewById(R.id.stv_time);
        stv_start = rootView.findViewById(R.id.stv_start);
        stv_end = rootView.findViewById(R.id.stv_end);

        ly_orderAmount = rootView.findViewById(R.id.ly_orderAmount);
        ly_orderAmount.setLayoutTransition(layoutTransition);

        ly_juli = rootView.findViewById(R.id.ly_juli);
        ll_waiting = rootView.findViewById(R.id.ll_waiting);
        tv_juli = rootView.findViewById(R.id.tv_juli);
        cm_waiting_time = rootView.findViewById(R.id.cm_waiting_time);
        img_amount_loading = rootView.findViewById(R.id.img_amount_loading);
        amountAnimD = (AnimationDrawable)img_amount_loading.getDrawable();
        tv_tip_amount = rootView.findViewById(R.id.tv_tip_amount);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        btn_cancel_order = rootView.findViewById(R.id.btn_cancel_order);

        // Now clears any reservation time and hides the time row; reservation only reveals the
        // row, and the time is set when the user picks one from stv_time. The zoom changes only
        // when the row's visibility actually changes.
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_now:
                        if(stv_time.getVisibility()!=View.GONE){
                            stv_time.setVisibility(View.GONE);
                            zoomDetail();
                        }
                        getOrderParams().setSetOutTime("");
                        stv_time.setCenterString("请选择预约时间");
                        break;
                    case R.id.rb_reservation:
                        if(stv_time.getVisibility()!=View.VISIBLE){
                            stv_time.setVisibility(View.VISIBLE);
                            zoomGeneral();
                        }
                        break;
                }
            }
        });

        initSegmentedControlView();

        setClickListener();
    }

    /**
     * Shows or hides the service tabs; the title is set to the same fixed text in both branches,
     * and any exception is printed and not rethrown.
     */
    private void showTabToolbar(boolean isShow){
        try {
            if(isShow){
                cv_type.setVisibility(View.VISIBLE);
                scv_type.setVisibility(View.VISIBLE);
                mActivity.setTitle("示例专车");
            }else{
                cv_type.setVisibility(View.GONE);
                scv_type.setVisibility(View.GONE);
                mActivity.setTitle("示例专车");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTimeLocView(boolean isShow) {
        if (isShow) {
            rg_time.setVisibility(View.VISIBLE);
            cv_time_location.setVisibility(View.VISIBLE);
        } else {
            rg_time.setVisibility(View.GONE);
            cv_time_location.setVisibility(View.GONE);
        }
    }

    private void showLocationView(boolean isShow) {
        if (isShow) {
            stv_start.setVisibility(View.VISIBLE);
            stv_end.setVisibility(View.VISIBLE);
        } else {
            stv_start.setVisibility(View.GONE);
            stv_end.setVisibility(View.GONE);
        }
    }

    /**
     * Loading animation of the fare image; taken in initView and read again in showAmountAnim if
     * it is still null.
     */
    AnimationDrawable amountAnimD;

    /**
     * With the fare shown, the confirm button, fare panel and tip link appear and the map zooms
     * out, and for BIG_KUAICHE the detailed position row is hidden. With the fare hidden, all of
     * that reverses and the map zooms in.
     */
    private void showAmountView(boolean isShow) {
        if (isShow) {
            if (getOrderParams().getType() == ServiceTypes.BIG_KUAICHE)
                ly_detailposition.setVisibility(View.GONE);
            else
                ly_detailposition.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.VISIBLE);
            ly_orderAmount.setVisibility(View.VISIBLE);
            tv_tip_amount.setVisibility(View.VISIBLE);
            zoomGeneral();

        } else {
            ly_detailposition.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
            ly_orderAmount.setVisibility(View.GONE);
            tv_tip_amount.setVisibility(View.GONE);
            zoomDetail();
        }
    }

    /**
     * Starts or stops the loading animation together with the image's visibility; the running
     * checks keep start and stop from being repeated.
     */
    private void showAmountAnim(boolean isShow) {
        if (isShow) {
            if (img_amount_loading.getVisibility() != View.VISIBLE){
                img_amount_loading.setVisibility(View.VISIBLE);
                if (amountAnimD == null)
                    amountAnimD = (AnimationDrawable) img_amount_loading.getDrawable();
            }
            if(amountAnimD!=null&&!amountAnimD.isRunning()){
                amountAnimD.start();
            }
        } else {
            if (img_amount_loading.getVisibility() != View.GONE){
                img_amount_loading.setVisibility(View.GONE);
            }
            if(amountAnimD!=null&&amountAnimD.isRunning()){
                amountAnimD.stop();
            }
        }
    }

    private void setClickListener() {
        imgbtn_location.setOnClickListener(clickListener);
        stv_time.setOnClickListener(clickListener);
        stv_start.setOnClickListener(clickListener);
        stv_end.setOnClickListener(clickListener);
        tv_tip_amount.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);

    }

    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_location:
                    // With the trip complete and a route drawn, the locate button fits the route
                    // and zooms out one step 500 ms later; otherwise it recentres on the last fix
                    // and requests a new single fix.
                    if (getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                        if (mRouteOverLay != null) {
                            mRouteOverLay.zoomToSpan();
                            btn_confirm.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    zoomGeneral();
                                }
                            },500);
                        }
                    } else {
                        if (mAMapLocation != null) {
                            LatLng latLng = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
                            AMapUtils.animateCamera(aMap,latLng);
                        }
                        locationClientSingle = AMapUtils.startSingleLocation(mActivity, locationClientSingle, locationSingleListener);
                    }
                    break;
                case R.id.stv_time:
                    DateFormatter.setStartTime(mActivity, null, (TextView) stv_time.getViewById(5), new DateTimePicker.DatePickListener() {
                        @Override
                        public void onPick(String value) {
                            // The picked value is parsed with the minute pattern, shown the same
                            // way, and stored with seconds, which are always zero because the
                            // picked value has none.
                            DateTime dateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
                            stv_time.setCenterString(dateTime.toString("yyyy-MM-dd HH:mm"));
                            getOrderParams().setSetOutTime(dateTime.toString("yyyy-MM-dd HH:mm:ss"));
                        }
                    });
                    break;
                case R.id.stv_start:
                    // The picker fragment comes back from AMapUtils for reuse and is shown only
                    // when not already showing, so a second tap does not add it twice.
                    startFragment = AMapUtils.chooseStartPostion(startFragment,mAMapLocation);
                    if(!startFragment.isShowing()){
                        startFragment.show(mActivity.getSupportFragmentManager(),"start");
                    }
                    break;

                case R.id.stv_end:
                    endFragment = AMapUtils.chooseEndPostion(endFragment,mAMapLocation);
                    if(!endFragment.isShowing()){
                        endFragment.show(mActivity.getSupportFragmentManager(),"end");
                    }
                    break;
                case R.id.btn_confirm:
                    // MainHelper.checkForCreateOrder must accept the parameters before the order
                    // is created; on success the screen enters the waiting state and, for
                    // BIG_KUAICHE, the stored "changephone" preference is cleared.
                    if (MainHelper.checkForCreateOrder(mActivity, getOrderParams())) {
                        mainViewModel.createOrder(new ResultImpl<Integer>() {
                            @Override
                            public void onResult(final Integer _orderId) {
                                Logger.i(_orderId+"");
                                onOrderCreated(_orderId);
                                if (getOrderParams().getType() == ServiceTypes.BIG_KUAICHE) {
                                    AppPreferences.get().edit().putString("changephone", "").commit();
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                    break;

            }
        }
    };

    /**
     * Sends an alarm with the order share details and the last fix; success shows the server
     * message both in a snackbar and in a dialog.
     */
    public void alarm(){
        mainViewModel.alarm(MainHelper.getOrderShareDetail(mOrderDriver, mAMapLocation,false), new ResultImpl<ApiResult>() {
            @Override
            public void onResult(ApiResult data) {
                mActivity.showSnackbar(data.getMsg());
                new AlertDialog.Builder(mActivity).setTitle("报警成功").setMessage(data.getMsg()
                )
                        .setCancelable(true)
                        .setPositiveButton("确定", null)
                        .create().show();
            }

            @Override
            public void onError() {
                mActivity.showSnackbar("您的报警信息提交失败");
            }
        });
    }

    /**
     * District name from the latest successful reverse geocode; empty until one succeeds.
     */
    String mDistrict = "";

    MainInfoWindowAdapter infoWindowAdapter;

    /**
     * Picker fragments for start and end; kept for reuse and dismissed in onDestroy if still
     * showing.
     */
    ChoosePositionFrag startFragment,endFragment;

    /**
     * Receives picks from the position fragments on the main thread. A start or end closer than
     * 200 m to the other point already chosen is rejected. A start with no destination yet moves
     * to STEP_INPUT_START_COMPLETE and centres on it; once both start and destination exist the
     * trip is complete and a route search starts.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPositionEvent(ChoosePositionEvent positionEvent) {
        if (positionEvent.getRequestCode() == ChoosePositionParams.REQUEST_START) {
            PoiItem poiItem = positionEvent.getPoiItem();
            if(poiItem==null){
                return;
            }
            /*
            判断距离是否过短
             */
            if(getOrderParams().getEndLatitude()!=0&&getOrderParams().getEndLongitude()!=0){
                // Here the variable start holds the end point already chosen and end holds the new
                // start; the distance is the same either way, so the 200 m rule matches the end
                // branch.
                LatLng start = new LatLng(getOrderParams().getEndLatitude(), getOrderParams().getEndLongitude());
                LatLng end = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                float distance = com.amap.api.maps.AMapUtils.calculateLineDistance(start,end);
                // calculateLineDistance gives straight-line metres; points 150 m apart show the
                // too-near message and keep the earlier choice.
                if(distance<200){
                    mActivity.showSnackbar("距离过近，请重新选择");
                    return;
                }
            }
            stv_start.setLeftString(poiItem.getTitle());
            AMapUtils.setStart(getOrderParams(),poiItem);
            getOrderParams().setCityCode(poiItem.getAdCode());
            /**
             * 如果只选择了起点,就显示起点大头针
             */
            if (getOrderParams().getDestination() == null) {
                // STEP_INPUT_START_COMPLETE makes the next camera settle skip geocoding, so the
                // picked POI is not replaced by a geocoded one.
                setStep(OrderStep.STEP_INPUT_START_COMPLETE);
                AMapUtils.animateCamera(aMap,new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()),16.0f);
            }
        } else if (positionEvent.getRequestCode() == ChoosePositionParams.REQUEST_END) {
            PoiItem poiItem = positionEvent.getPoiItem();
            if (poiItem == null) return;
            if(getOrderParams().getStartLatitude()!=0&&getOrderParams().getStartLongitude()!=0){
                LatLng start = new LatLng(getOrderParams().getStartLatitude(), getOrderParams().getStartLongitude());
                LatLng end = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                float distance = com.amap.api.maps.AMapUtils.calculateLineDistance(start,end);
                if(distance<200){
                    mActivity.showSnackbar("距离过近，请重新选择");
                    return;
                }
            }
            stv_end.setLeftString(poiItem.getTitle());
            AMapUtils.setEnd(getOrderParams(), poiItem);
        }
        // Checked after either kind of pick; the centre pin is hidden while the route is on
        // screen.
        if (getOrderParams().getReservationAddress() != null && getOrderParams().getDestination() != null) {
            setStep(OrderStep.STEP_INPUT_COMPLETE);
            locationInfoMarker.setVisible(false);
            doRouteSearch();
        }
    }

    /**
     * Routes between the start and end stored in the order parameters; the answer arrives in
     * routeSearchListener, and the returned RouteSearch is kept for reuse.
     */
    private void doRouteSearch() {
        LatLonPoint start = new LatLonPoint(getOrderParams().getStartLatitude(), getOrderParams().getStartLongitude());
        LatLonPoint end = new LatLonPoint(getOrderParams().getEndLatitude(), getOrderParams().getEndLongitude());
        mRouteSearch = AMapUtils.doRouteSearch(mActivity, mRouteSearch, start, end, null, routeSearchListener);
    }

    /**
     * Only driving results are used. A path is accepted only while the step is still
     * STEP_INPUT_COMPLETE, so a result that arrives after the user went back is dropped.
     */
    RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            Logger.i("onDriveRouteSearched: "+errorCode);
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0 &&mainViewModel.getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                        DrivePath drivePath = result.getPaths().get(0);
                        double distance = DistanceUtils.getKiloLength(drivePath.getDistance());
                        // A route whose length is zero or less sends the user back to trip entry.
                        if(distance<=0){
                            mActivity.showSnackbar("距离过短，请重新选择地址");
                            setStep(OrderStep.STEP_INPUT);
                        }else {
                            // Distance and whole minutes (truncated, so 1199 s gives "19") are
                            // stored in the order parameters before the route is drawn and the
                            // fare is requested.
                            String time = ((int) drivePath.getDuration() / 60) + "";

                            getOrderParams().setDistance(distance);
                            getOrderParams().setTime(time);

                            mRouteOverLay = AMapUtils.addRouteOverlay(aMap, mActivity,getOrderParams().getReservationPoiName(),getOrderParams().getDestinationPoiName(), mRouteOverLay, result);

                            mainViewModel.calAmount(new ResultImpl<Integer>() {
                                @Override
                                public void onResult(Integer data) {
                                    // The fare panel appears 1.5 s after the fare answer; on error
                                    // the loading animation stops and the panel stays hidden.
                                    ly_orderAmount.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAmountView(true);
                                            showAmountAnim(false);
                                        }
                                    },1500);
                                }

                                @Override
                                public void onError() {
                                    showAmountAnim(false);
                                }
                            });

                        }
                    }
                } else {
                    // A success code with a null result or null path list is reported as no route;
                    // an empty path list or a changed step does nothing at all.
                    showAmountView(false);
                    showAmountAnim(false);
                    mActivity.showSnackbar("未搜索到路径");
                }
            } else {
                showAmountView(false);
                showAmountAnim(false);
                mActivity.showSnackbar("未搜索到路径，错误码：" + errorCode);
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    /**
     * Time of the last launch of TraverActivity from tab 2; launches within 3000 ms of it are
     * skipped.
     */
    private long traverRepeatTime;

    /**
     * Builds the service tabs from the service_type.json asset: the first four types of its data
     * array go to segment positions 0, 1, 3 and 4, and a fixed extra tab at position 2 opens
     * TraverActivity instead of changing the type. The array must hold at least four entries. The
     * first type is selected at start.
     */
    private void initSegmentedControlView() {
        JSONObject json = JSON.parseObject(AssetsUtils.getFromAssets(mActivity, "service_type.json"));
        if(json!=null) {
            if (json.containsKey("data") && json.get("data") != null) {
                final List<OrderType> orderTypes = JSON.parseArray(json.getString("data"), OrderType.class);
                if (orderTypes != null && orderTypes.size() > 0) {
                    List<SegmentItem> items = new ArrayList<>();
                    SegmentItem item = new SegmentItem(orderTypes.get(0).getName());
                    items.add(item);
                    item = new SegmentItem(orderTypes.get(1).getName());
                    items.add(item);
                    item = new SegmentItem("顺拼车");
                    items.add(item);
                    item = new SegmentItem(orderTypes.get(2).getName());
                    items.add(item);
                    item = new SegmentItem(orderTypes.get(3).getName());
                    items.add(item);

                    scv_type.addItems(items);

                    chooseType = 0;
                    scv_type.setSelectedItem(chooseType);
                    getOrderParams().setType(orderTypes.get(chooseType).getType());
                    getOrderParams().setSmallType(ServiceTypes.SMALL_KUAICHE);
                    scv_type.setOnSegItemClickListener(new SegmentedControlView.SegmentClickListener() {
                        @Override
                        public void onItemClick(SegmentItem item, int index) {
                            if (index == 2) {
                                // Tab 2 never stays selected: the previous tab is reselected and,
                                // after 500 ms, the other activity starts with the last fix posted
                                // as a sticky event.
                                scv_type.setSelectedItem(chooseType);
                                isShunFengTabSelected = true;
                                Logger.i("chooseType" + chooseType);
                                scv_type.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            long curTime = System.currentTimeMillis();
                                            // Two taps 2 s apart launch once: the second sees a
                                            // gap below 3000 ms and is ignored.
                                            if(curTime - traverRepeatTime >= 3000) {
                                                traverRepeatTime = curTime;
                                                Intent _i = new Intent(mActivity, TraverActivity.class);
                                                if (mAMapLocation != null) EventBus.getDefault().postSticky(mAMapLocation);
                                                mActivity.startActivity(_i);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },500);
                            } else {
                                // 分段位置对应的服务类型下标（跳过顺拼车）
                                int typeIndex;
                                switch (index) {
                                    case 0:
                                        noticeTypeId = 4;
                                        typeIndex = 0;
                                        break;
                                    case 1:
                                        typeIndex = 1;
                                        noticeTypeId = 5;
                                        break;
                                    case 3:
                                        typeIndex = 2;
                                        noticeTypeId = 6;
                                        break;
                                    case 4:
                                        noticeTypeId = 3;
                                        typeIndex = 3;
                                        break;
                                    default:
                                        typeIndex = 0;
                                        break;

                                }
                                // Each tab also sets the notice type, so notices reload for it;
                                // segment 3, for example, picks orderTypes entry 2 and notice type
                                // 6.
                                checkNotice();
                                getOrderParams().setType(orderTypes.get(typeIndex).getType());
                                // With both points set, a new type needs a new route and fare, so
                                // the fare panel hides and the search reruns; in trip entry the
                                // car loop restarts for the new type and its small type.
                                if (getStep() == OrderStep.STEP_INPUT_COMPLETE) {
                                    showAmountView(false);
                                    showAmountAnim(true);
                                    doRouteSearch();
                                }else if(getStep()==OrderStep.STEP_INPUT){
                                    removeHandlerMsg(SHOW_CAR);
                                    getOrderParams().setSmallType(MainHelper.getSmallType(getOrderParams().getType()));
                                    sendShowCarMsg();
                                }
                                isShunFengTabSelected = false;
                                chooseType = index;
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * MapView needs these lifecycle calls; the activity forwards them through these methods.
     */
    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Saves the last fix for the next start-up camera, then releases markers, the map view,
     * handler messages, the EventBus registration, both location clients, the sensor listener and
     * any picker fragment still showing.
     */
    public void onDestroy() {
        AMapUtils.saveLastLatLng(mAMapLocation);

        if (locationMarker != null) {
            locationMarker.destroy();
        }
        if(locationInfoMarker!=null){
            locationInfoMarker.destroy();
        }
        if(driverMarker!=null){
            driverMarker.destroy();
        }

        if(carMarkers!=null){
           AMapUtils.clearCarMarkers(carMarkers);
        }

        mMapView.onDestroy();
        if (mHandler != null) {
            // Removing every message ends all polling loops started by the handler.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (locationClientSingle != null) {
            locationClientSingle.onDestroy();
            locationClientSingle = null;
        }

        if(locationClientContinue!=null){
            locationClientContinue.onDestroy();
            locationClientContinue = null;
        }

        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }

        if(startFragment!=null&&startFragment.isShowing()){
            startFragment.dismiss();
            startFragment = null;
        }
        if(endFragment!=null&&endFragment.isShowing()){
            endFragment.dismiss();
            endFragment = null;
        }
    }

    /**
     * Creates the shared DialogUtils if needed and shows the activity info text in it.
     */
    public void showBroadcastActivities(String activityInfo){
        if (dialogUtils == null) dialogUtils = new DialogUtils(mActivity);
        dialogUtils.showBroadcastActivities(activityInfo);
    }

    public void startMenuInfoActivity(){
        startActivityWithBundle(MenuInfoActivity.class);
    }

    public void startQianBaoActivity(){
        startActivityWithBundle(WalletActivity.class);
    }

    public void startSettingActivity(){
        startActivityWithBundle(SettingActivity.class);
    }

    /**
     * Starts the given activity with a "bundle" extra that holds the current location as
     * LocationInfo under "myAMapLocation", or an empty bundle when there is no fix yet.
     */
    private <T> void startActivityWithBundle(Class<T> _class){
        Bundle bundle = new Bundle();
        LocationInfo info = null;
        if (mAMapLocation != null) {
            info = new LocationInfo(mAMapLocation.getCountry(), mAMapLocation.getProvince(), mAMapLocation.getCity(), mAMapLocation.getDistrict(),mAMapLocation.getAddress(),mAMapLocation.getAdCode());
        }
        if (info != null) bundle.putSerializable("myAMapLocation", info);
        Intent i = new Intent(mActivity, _class);
        i.putExtra("bundle", bundle);
        mActivity.startActivity(i);
    }

    /**
     * Tracked order; null until checkInOrder or onOrderReceived sets it.
     */
    public OrderDriver getOrderDriver(){
        return mOrderDriver;
    }

    public AMapLocation getAMapLocation(){
        return mAMapLocation;
    }

}
