/*
 * Runs the main order screen: it inflates the layout, builds a MainViewModel and a MainWidget that
 * share it, and forwards lifecycle, menu and order-step calls to the widget. Push order messages
 * and WeChat pay results arrive as broadcasts on a receiver that is registered in onActivityStart
 * and unregistered in onDestroy. The receiver routes each message title to widget updates, dialogs
 * or speech. A static field exposes the live instance to other code. The activity also handles
 * permission results, logout with confirmation, re-login on lost authorisation, and a press-twice
 * back-key exit.
 */
package com.quaralix.czddzc.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.permission.PermissionRationaleDialog;
import com.quaralix.czddzc.base.activity.MBaseNavActivity;
import com.quaralix.czddzc.base.bean.BaseEvent;
import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.login.LoginManager;
import com.quaralix.czddzc.login.phone.LoginCallback;
import com.quaralix.czddzc.main.bean.ConpousBean;
import com.quaralix.czddzc.main.bean.ErrorBean;
import com.quaralix.czddzc.main.bean.FailureBean;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.OrderStep;
import com.quaralix.czddzc.main.bean.PayInfoBean;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.utils.LoginDialog;
import com.quaralix.czddzc.main.utils.MainHelper;
import com.quaralix.czddzc.main.view.MainView;
import com.quaralix.czddzc.main.viewmodel.MainViewModel;
import com.quaralix.czddzc.main.widget.MainWidget;
import com.quaralix.czddzc.menuActivity.coupon.choosecoupon.NewChooseCouponActivity;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.MyApp;
import com.quaralix.czddzc.utils.PermissionUtils;
import com.quaralix.czddzc.utils.VoiceHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends MBaseNavActivity implements MainView{

    LoginDialog loginDialog;
    /**
     * Created in addCreateView and nulled in onDestroy; most lifecycle and menu callbacks below
     * call it without a null check, so they rely on addCreateView having succeeded.
     */
    MainWidget mainWidget;
    /**
     * Built with this activity for both constructor arguments and handed to mainWidget, so the
     * widget and the activity drive the same model.
     */
    MainViewModel viewModel;
    LinearLayout ly_root_header;
    /**
     * Created lazily by the first addSubscription. After removeSubscription the reference is kept,
     * and in RxJava 1 an unsubscribed CompositeSubscription unsubscribes anything added to it
     * later at once.
     */
    CompositeSubscription mCompositeSubscription;


    @Override
    public View addTitleView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
         return null;
    }

    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        try {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // container.
            view = inflater.inflate(R.layout.activity_main_new,null);
            ly_root_header = view.findViewById(R.id.ly_root_header);
            // The view model must exist before the widget because it is a constructor argument of
            // MainWidget. If any step throws, null is returned and the fields after that step stay
            // unset.
            viewModel = new MainViewModel(this,this);
            mainWidget = new MainWidget(this,view,savedInstanceState,viewModel);
            // Published last, so getMainActivity only returns an instance whose widget has been
            // built.
            mainActivity = this;
        }catch (Exception e){
            view = null;
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainWidget.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainWidget.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The widget writes into the same bundle after the base class; on recreation that bundle
        // comes back as savedInstanceState to the MainWidget constructor.
        mainWidget.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cancelled before the widget is destroyed, so pending results stop
        // being delivered first.
        removeSubscription();
        mainWidget.onDestroy();
        mainWidget = null;
        viewModel = null;
        // Cleared only if it still points here, because a newer instance, such as the one login
        // starts, may already have replaced it.
        if (mainActivity == this) mainActivity = null;

        // The receiver is registered in registerMessageReceiver; nulling it prevents a second
        // unregister call.
        if(orderMessageReceiver != null) {
            unregisterReceiver(orderMessageReceiver);
            orderMessageReceiver = null;
        }
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }

    @Override
    public void removeSubscription() {
        // Unsubscribes only when something is held; the composite itself stays referenced.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }


    @Override
    public OrderDriver getOrderDriver() {
        return mainWidget.getOrderDriver();
    }

    @Override
    public AMapLocation getAMapLocation() {
        return mainWidget.getAMapLocation();
    }

    @Override
    public void onActivityStart() {
        // Order: title, widget initialisation, receiver registration, then permission checks.
        setTitle("点点专车");

        //页面初始化
        mainWidget.onActivityStart();

        // Undone only in onDestroy, so messages are still handled while the activity is paused or
        // stopped.
        registerMessageReceiver();

        //检查定位和存储权限
        PermissionUtils.checkLocationPermission(mActivity);
        // onRequestPermissionsResult treats request code 100 as location and 101 as storage.
        PermissionUtils.checkStoragePermission(mActivity);
    }

    public void registerMessageReceiver(){
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordered broadcasts, where this receiver is placed early.
        filter.setPriority(1000);
        filter.addAction("com.quaralix.czddzc.ORDER_MESSAGE_RECEIVED_ACTION");
        filter.addAction("com.quaralix.czddzc.WXPAY_RESULT_ACTION");
        // Only this app may send these: not exported from API 33, else senders need its signature permission.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(orderMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(orderMessageReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    /**
     * Actions are matched by string. For order messages the order_title extra selects the case and
     * order_message carries the payload, which most cases need and skip when it is null.
     */
    private BroadcastReceiver orderMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("orderMessageReceiver:"+intent.getAction());
            if("com.quaralix.czddzc.ORDER_MESSAGE_RECEIVED_ACTION".equals(intent.getAction())){
                String orderTitle = intent.getStringExtra("order_title"); // 标题
                String orderMessage = intent.getStringExtra("order_message"); //orderBean
                intent.getStringExtra("order_extra");
                switch (orderTitle){
                    case OrderStep.TITLE_ORDER_RECEIVED:
                        if(orderMessage != null) {
                            // fastjson maps the JSON into OrderDriver; a null result skips the
                            // speech and dialog.
                            OrderDriver orderDriver = JSON.parseObject(orderMessage,OrderDriver.class);
                            if (orderDriver != null){
                                VoiceHelper.speak("司机已接单");
                                //点点专车
                                if(orderDriver.getOrderType() == 1){
                                    mainWidget.onOrderReceived(orderDriver);
                                    MainHelper.showDialog("司机已接单",mActivity);
                                }else { //顺风车
                                    MainHelper.showShunFengOrderReceived(mActivity);
                                }
                            }
                        }
                        break;
                    case OrderStep.TITLE_ORDER_ARRIVED:
                        if (orderMessage != null){
                            // The arrival payload is read as PayInfoBean and handed to the widget.
                            PayInfoBean payInfo = JSON.parseObject(orderMessage,PayInfoBean.class);
                            if(payInfo != null){
                                mainWidget.onOrderArrived(payInfo);
                            }
                        }
                        break;
                    case OrderStep.TITLE_ORDER_CANCELED:  //订单取消
                        // Cancellation needs no payload: speech, dialog, then the widget reset.
                        VoiceHelper.speak("您的订单已取消");
                        MainHelper.showOrderCanceled(mActivity);
                        mainWidget.onOrderCanceled();
                        break;
                    case OrderStep.TITLE_ACTIVITY: //活动开关
                        if(orderMessage != null){
                            mainWidget.showBroadcastActivities(orderMessage);
                        }
                        break;
                    case OrderStep.TITLE_NOTICE: //app广播
                        if (orderMessage != null){
                            VoiceHelper.speak("您有新的消息："+orderMessage);
                        }
                        break;
                    case OrderStep.TITLE_ORDER_RECEIVED_BY_DRIVER: //顺路单，接单成功
                        // Posts a BaseEvent to any EventBus subscriber before the dialog and
                        // speech.
                        EventBus.getDefault().post(new BaseEvent<Integer>(111,111));
                        MainHelper.showTraverOrderReceived(mActivity);
                        VoiceHelper.speak("司机已接单,可点击查看");
                        break;
                    case OrderStep.TITLE_ORDER_STARTED_SHUNFENG: //司机已出发
                        if (orderMessage != null){
                            OrderDriver orderDriver = JSON.parseObject(orderMessage,OrderDriver.class);
                            if (orderDriver != null){
                                VoiceHelper.speak("司机已出发");
                                mainWidget.onOrderReceived(orderDriver);
                                MainHelper.showDialog("司机已出发",mActivity);
                            }
                        }
                        break;

                    case OrderStep.TITLE_ORDER_PROCESS: //订单状态变化
                        if (orderMessage != null){
                            try {
                                // getString throws JSONException when a key is missing, so a
                                // payload without orderType or status is logged and dropped even
                                // though orderType is not used. Status "3" calls onOrderStart, "7"
                                // calls onOrderWaiting, and any other value is ignored.
                                JSONObject statusJson = new JSONObject(orderMessage);
                                statusJson.getString("orderType");
                                String orderStatus = statusJson.getString("status");
                                switch (orderStatus){  // 订单状态
                                    case "3":
                                        mainWidget.onOrderStart();
                                        break;

                                    case "7":
                                        mainWidget.onOrderWaiting();
                                        break;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }else if ("com.quaralix.czddzc.WXPAY_RESULT_ACTION".equals(intent.getAction())){
                // A missing extra yields 2. The widget is null-checked because it is nulled in
                // onDestroy.
                int result = intent.getIntExtra("order_title",2);
                if(mainWidget!=null) mainWidget.payRusultByWX(result);
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 100:
                // Denied when grantResults is empty or its first entry is not granted.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    showSnackbar("定位权限已获取");
                    Logger.i("定位权限已获取");
                }else {
                    showSnackbar("定位权限被拒绝");
                    Logger.i("定位权限被拒绝");
                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // user chose not to be asked again, so the dialog explains the need for the
                    // permission instead of asking again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionRationaleDialog.newInstance(R.string.location_description_title, R.string.location_description_why_we_need_the_permission, requestCode).show(getFragmentManager(), PermissionRationaleDialog.class.getSimpleName());
                        Logger.i("LOCATION_PERMISSION_CODE false 勾选了不再询问，并引导用户去设置中手动设置");
                    }
                }
                // Codes 100 and 101 return without calling super, except a granted 101, whose
                // break falls through to super.
                return;

            case 101:
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    showSnackbar("存储权限已获取");
                    break;
                }else {
                    showSnackbar("存储权限被拒绝");
                    Logger.i("定位权限被拒绝");
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionRationaleDialog.newInstance(R.string.storage_description_title, R.string.storage_description_why_we_need_the_permission, requestCode).show(getFragmentManager(), PermissionRationaleDialog.class.getSimpleName());
                        Logger.i("STORAGE_PERMISSION_CODE false 勾选了不再询问，并引导用户去设置中手动设置");
                    }
                }
                return;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected int getStep() {
        // Reports STEP_INPUT when there is no widget, so the back-key logic still gets a value.
        return mainWidget != null ? mainWidget.getStep() : OrderStep.STEP_INPUT;
    }

    @Override
    protected void setStep(int step) {
        if(mainWidget != null) mainWidget.setStep(step);
    }


    @Override
    protected void loginOut() {
        // The negative button has a null listener, so it only dismisses; the positive button calls
        // confirmLoginOut.
        new AlertDialog.Builder(mActivity).setTitle("注销登陆").setMessage("是否确定注销登陆?").setCancelable(true)
                .setNegativeButton("取消",null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmLoginOut();
            }
        }).create().show();
    }

    public void confirmLoginOut() {
        viewModel.loginOut(new ResultImpl<ApiResult>() {
            @Override
            public void onResult(ApiResult apiResult) {
                // A status of "OK", in any case, resets the drawer header to the app name, clears
                // certification and shows the disabled VIP icon. Any other status shows the server
                // message, and onError does nothing.
                if(apiResult.getStatus().equalsIgnoreCase("OK")){
                    showHttpSnack("注销登录");
                    setNaviHeaderText(getResources().getString(R.string.app_name));
                    setCertification(false);
                    if (getImgVip() != null){
                        getImgVip().setBackgroundResource(R.drawable.ic_main_nav_vip_unable);
                    }
                }else {
                    showHttpSnack(apiResult.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected void startMenuInfoActivity() {
        mainWidget.startMenuInfoActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity returns from the stopped state.
        mainWidget.getClient();
    }

    @Override
    protected void startQianBaoActivity() {
        mainWidget.startQianBaoActivity();
    }

    @Override
    protected void startSettingActivity() {
        mainWidget.startSettingActivity();
    }

    public void startChooseCouponActivity(List<ConpousBean> conpousList){
        Intent intent = new Intent(mActivity, NewChooseCouponActivity.class);
        // Posted sticky before the launch, so the coupon screen can pick up the list after it is
        // created. Its result comes back under Str.REQUESTCHOOSECOUPON.
        EventBus.getDefault().postSticky(conpousList);
        mActivity.startActivityForResult(intent,Str.REQUESTCHOOSECOUPON);
    }

    /**
     * Set in addCreateView and cleared in onDestroy; it is null when no built instance is alive.
     */
    static NewMainActivity mainActivity;
    public static NewMainActivity getMainActivity(){
        return mainActivity;
    }

    @Override
    public void responseNoAuth() {
        super.responseNoAuth();
        // The base handling runs first, then LoginManager shows its login flow.
        noAuth(this);
    }

    /**
     * Counts delayed retries in login. Retries continue while it is at most 5: values 0 to 5 each
     * allow one more, so at most six retries are scheduled before the error is shown.
     */
    private int reLoginTimes;

    @Override
    public void noAuth(Context context) {
        LoginManager.getInstance().login(this, new LoginCallback() {
            @Override
            public void callback() {
                // The widget is told of the new login only if this activity has not been destroyed
                // meanwhile.
                if(mainWidget != null) mainWidget.onLogin();
            }
        });
    }

    /**
     * 请求登录
     */
    private void login(final Context context, final String username, final String password, final String validate) {
        // Without phone-state permission it returns with no request and no message.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        viewModel.login(username, password, JPushInterface.getRegistrationID(mContext),
                new ResultImpl<ApiResult<TokenBean>>() {
            @Override
            public void onResult(ApiResult<TokenBean> apiResult) {
                if (apiResult.getStatus().equalsIgnoreCase("OK")) {
                    showProgress(false);
                    // Token and credentials are stored before the new instance starts. The HTTP
                    // header is rebuilt from them, and the calling context is finished.
                    MainHelper.setTokenPreferences(apiResult.getData(),username,password,validate);
                    startActivity(new Intent(mContext, NewMainActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//设置过渡动画 进出的位置
                    HttpConfig.setHeader(HttpConfig.getAsyncHttpHeader());
                    ((Activity) context).finish();
                }else {
                    // 推送Registration Id为空
                    if (apiResult.getMsg().equalsIgnoreCase("极光推送参数不能为空！")) {
                        // This branch runs only when the server reports the empty push parameter.
                        // It re-initialises JPush and resumes push if it was stopped, then retries
                        // with a freshly read registration ID.
                        JPushInterface.init(mContext);
                        if (JPushInterface.isPushStopped(MyApp.getInstance())) {
                            JPushInterface.resumePush(MyApp.getInstance());
                        }
                        if (reLoginTimes <= 5) {
                            showProgress(true);
                            // 延时后重新登录
                            getmDrawerLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login(context, username, password, JPushInterface.getRegistrationID(mContext));
                                    // Incremented just after the retry request is sent, before its
                                    // result arrives.
                                    reLoginTimes++;
                                }
                            }, 3000);
                        } else {
                            showProgress(false);
                            showHttpSnack(apiResult.getMsg());
                        }
                    }else {
                        showHttpSnack(apiResult.getMsg());
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    public void onError(ErrorBean errorBean) {
        if (errorBean != null) {
            // Status, message and API are joined with "//"; for example 500, "err" and
            // "order/list" give "500//err//order/list".
            showSnackbar(errorBean.getHttpStatus()+"//"+errorBean.getHttpMsg()+"//"+errorBean.getApi());
        }
    }

    @Override
    public void onFailure(FailureBean failureBean) {
        if (failureBean != null) {
            showSnackbar(failureBean.getMsg());
        }
    }

    @Override
    public void showHttpSnack(String str) {
        if (str != null) {
            showSnackbar(str);
        }
    }

    /**
     * Time of the last "press again" prompt; starting at 0 means the first back press can never
     * exit.
     */
    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 如果侧滑菜单是打开的
                if (getmDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                    getmDrawerLayout().closeDrawers();
                } else {
                    // Exit needs a second press within 3000 ms of the prompt: with the prompt at
                    // 10000 ms, a press at 12500 exits and a press at 13500 prompts again. Outside
                    // that window, STEP_INPUT_COMPLETE steps back to STEP_INPUT without a prompt.
                    if ((System.currentTimeMillis() - exitTime) < 3000) {
                        finish();
                        handled = super.onKeyDown(keyCode, event);
                    } else if (getStep() == OrderStep.STEP_INPUT_COMPLETE){
                        setStep(OrderStep.STEP_INPUT);
                    }else {
                        showSnackbar("再按一次退出");
                        // commit writes the empty "changephone" value synchronously before the
                        // exit time is recorded.
                        AppPreferences.get().edit().putString("changephone","").commit();
                        exitTime = System.currentTimeMillis();
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


}
