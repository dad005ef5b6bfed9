/*
 * Shows a fare estimate for the current order type and writes the chosen sub-type and price into
 * the view model's OrderParams. The constructor subscribes to RxBus code 1. Each list that arrives
 * hides every child of the root layout. Then one of four show methods, picked by the type already
 * stored in OrderParams, takes its matching beans, resets the local selection fields, builds its
 * section once, re-shows it and pushes the selection through setOrderParams. Radio changes go
 * through the switch helpers to update the same fields, and clickAmountBean follows the selection
 * so a tap on a price view opens the detail screen for it.
 */
package com.quaralix.czddzc.main.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.dialog.DialogUtils;
import com.quaralix.czddzc.rxbus.RxBus;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.OrderAmountBean;
import com.quaralix.czddzc.main.bean.ServiceTypes;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.main.viewmodel.MainViewModelImpl;
import com.quaralix.czddzc.menuActivity.MyDetailAmountActivity;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.ToastUtils;
import com.quaralix.czddzc.view.AmountView;

import rx.functions.Action1;

import java.util.List;

public class OrderAmountWidget extends BaseWidget {

    NewMainActivity mActivity;
    MainViewModelImpl mainViewModel;
    LinearLayout rootView;

    DialogUtils dialogUtils;

    /**
     * Working copy of the selection: each show and switch method overwrites these, and
     * setOrderParams copies them out, so these starting values are replaced before any push.
     */
    int type = ServiceTypes.BIG_KUAICHE;
    int smallType = ServiceTypes.SMALL_KUAICHE;
    int pdFlag = 0;
    double amount;

    // 需要绑定试图
    Button btn_confirm;
    TextView tv_tip_amount;


    public OrderAmountWidget(@NonNull NewMainActivity mainActivity, @NonNull LinearLayout root,
                             @NonNull MainViewModelImpl mainViewModel) {
        this.mActivity = mainActivity;
        this.rootView = root;
        this.mainViewModel = mainViewModel;

        // initBean only calls getOrderAmount, so the subscription starts as soon as the widget is
        // constructed.
        initBean();
    }

    /**
     * 绑定控件
     *
     * @param btn_confirm
     */
    public void bindConfirmButton(Button btn_confirm) {
        // Optional; until a button is bound, setConfirmButtonText silently drops the call text.
        this.btn_confirm = btn_confirm;
    }

    /**
     * 绑定控件
     *
     * @param tv_tip_amount
     */
    public void bindTipAmountView(TextView tv_tip_amount) {
        // The view must be non-null because the listener is attached at once; a tap opens the
        // detail screen for clickAmountBean.
        this.tv_tip_amount = tv_tip_amount;
        tv_tip_amount.setOnClickListener(clickListener);
    }

    private void setConfirmButtonText(CharSequence text) {
        if (btn_confirm != null) {
            btn_confirm.setText(text);
        }
    }

    private void initBean() {
        getOrderAmount();
    }

    private OrderParams getOrderParams() {
        // Fetched from the view model on every call; the widget keeps no reference of its own.
        return mainViewModel.getOrderParams();
    }

    private void setOrderParams(int type, int smallType, int pdFlag, double amount) {
        // Called at the end of each show method and from each radio listener, keeping OrderParams
        // in step with the visible selection.
        getOrderParams().setType(type);
        getOrderParams().setSmallType(smallType);
        getOrderParams().setPdFlag(pdFlag);
        getOrderParams().setAmount(amount);
    }

    public void getOrderAmount() {
        // Listens on RxBus code 1. The data is cast unchecked to a list of OrderAmountBean, so any
        // other payload fails only when its elements are read. The activity ends the subscription
        // at destroy.
        mActivity.addSubscription(RxBus.getDefault().toObservable(1, ApiResult.class).subscribe(new Action1<ApiResult>() {
            @Override
            public void call(ApiResult result) {
                Logger.i(result.toString());
                List<OrderAmountBean> list = (List<OrderAmountBean>) result.getData();
                // A null list or null root skips the whole update, leaving the earlier section as
                // it was.
                if (list != null && rootView != null) {
                    // Every child of the root is hidden, including views not added here, so only
                    // the section the show method re-shows stays visible; sections are hidden
                    // rather than removed so they can be reused.
                    if (rootView.getChildCount() != 0) {
                        for (int i = 0; i < rootView.getChildCount(); i++) {
                            View child = rootView.getChildAt(i);
                            if (child != null && child.getVisibility() != View.GONE) {
                                child.setVisibility(View.GONE);
                            }
                        }
                    }

                    // The branch follows the type already in OrderParams, not the local type
                    // field; an unmatched type leaves all children hidden.
                    if (getOrderParams().getType() == ServiceTypes.BIG_KUAICHE) {
                        // 显示预估价格
                        showNewKuaiCheAmount(list);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_ZHUANCHE) {
                        showZhuanCheAmount(list);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_DAIJIA) {
                        showDaiJiaAmount(list);
                    } else if (getOrderParams().getType() == ServiceTypes.BIG_CHUZUCHE) {
                        showTaxiAmount(list);
                    }

                }
            }
        }));
    }

    /**
     * Views of the kuaiChe section, looked up once when it is first inflated.
     */
    View ly_kuaiChe;
    LinearLayout ly_changeuser;
    RadioGroup rg_kuaiChe;
    RadioButton rb_kuaiche_pinChe;
    RadioButton rb_kuaiche_buPinChe;
    AmountView av_people;

    int mLastCheckedId;
    OrderAmountBean pinCheAmount = new OrderAmountBean();
    OrderAmountBean buPinCheAmount = new OrderAmountBean();

    OrderAmountBean jingJiAmount = new OrderAmountBean();
    OrderAmountBean youXiangAmount = new OrderAmountBean();

    public void showNewKuaiCheAmount(List<OrderAmountBean> list) {
        // A later bean with the same typeId replaces an earlier one; a sub-type missing from the
        // list keeps the bean from a previous call, or the empty bean the field starts with.
        for (OrderAmountBean orderBean : list) {
            if (orderBean.getTypeId() == ServiceTypes.SMALL_KUAICHE_JINGJI) {
                jingJiAmount = orderBean;
            } else if (orderBean.getTypeId() == ServiceTypes.SMALL_KUAICHE_YOUXIANG) {
                youXiangAmount = orderBean;
            }
        }

        // Each refresh first resets to jingJiAmount and SMALL_KUAICHE_JINGJI; on later refreshes
        // the else branch re-applies whichever radio button is checked.
        clickAmountBean = jingJiAmount;

        // 重置订单类型
        type = ServiceTypes.BIG_KUAICHE;
        smallType = ServiceTypes.SMALL_KUAICHE_JINGJI;
        pdFlag = 0;
        amount = jingJiAmount.getTotalAmount();

        // The section is inflated and wired only on the first call, then appended to the root and
        // reused. This first pass does not read the radio state, so the jingJi values are what get
        // pushed.
        if (ly_kuaiChe == null) {
            // 首次初始化 快车模块
            ly_kuaiChe = LayoutInflater.from(mActivity).inflate(R.layout.item_kuaiche_new, null);

            ly_changeuser = ly_kuaiChe.findViewById(R.id.ly_changeuser);
            ly_changeuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeUser();
                }
            });


            rg_kuaiChe = ly_kuaiChe.findViewById(R.id.rg_kuaiChe);
            rb_kuaiche_pinChe = ly_kuaiChe.findViewById(R.id.rb_kuaiche_pinChe);
            rb_kuaiche_buPinChe = ly_kuaiChe.findViewById(R.id.rb_kuaiche_buPinChe);
            av_people = ly_kuaiChe.findViewById(R.id.av_people);
            // The count from av_people goes straight into OrderParams on every change, separately
            // from setOrderParams.
            av_people.setOnAmountChangeListener((view, count) -> getOrderParams().setPeople(count));

            // The price is concatenated as a Java double, so 12.5 shows as 约 12.5元 and 12 as 约
            // 12.0元; the big tag enlarges the second line.
            rb_kuaiche_pinChe.setText(Html.fromHtml("经济型" + "<br/>" + "<big>约 " + jingJiAmount.getTotalAmount() + "元</big>"));
            rb_kuaiche_buPinChe.setText(Html.fromHtml("优享型" + "<br/>" + "<big>约 " + youXiangAmount.getTotalAmount() + "元</big>"));

            rg_kuaiChe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Updating the fields before the push makes OrderParams and clickAmountBean
                    // follow the tapped button.
                    switchKuaiChe(checkedId);
                    Logger.i(smallType + "");
                    OrderAmountWidget.this.setOrderParams(type, smallType, pdFlag, amount);

                }
            });

            if (rootView != null) {
                rootView.addView(ly_kuaiChe, rootView.getChildCount());
            }

        } else {
            // Labels are refreshed with the new list's totals before the selection is re-applied.
            rb_kuaiche_pinChe.setText(Html.fromHtml("经济型" + "<br/>" + "<big>约 " + jingJiAmount.getTotalAmount() + "元</big>"));
            rb_kuaiche_buPinChe.setText(Html.fromHtml("优享型" + "<br/>" + "<big>约 " + youXiangAmount.getTotalAmount() + "元</big>"));

            // Restores the checked button's sub-type and price from the new list; with nothing
            // checked the id is -1, no case matches and the jingJi reset above stands.
            switchKuaiChe(rg_kuaiChe.getCheckedRadioButtonId());
        }

        // Runs on both paths so OrderParams holds the final selection of this refresh.
        setOrderParams(type, smallType, pdFlag, amount);
        setConfirmButtonText(Html.fromHtml("呼叫快车"));
        ly_kuaiChe.setVisibility(View.VISIBLE);

    }

    // 切换快车小类
    private void switchKuaiChe(int checkId) {
        // An id matching neither button leaves smallType, amount and clickAmountBean unchanged.
        switch (checkId) {
            case R.id.rb_kuaiche_pinChe:
                amount = jingJiAmount.getTotalAmount();
                smallType = ServiceTypes.SMALL_KUAICHE_JINGJI;
                clickAmountBean = jingJiAmount;
                break;
            case R.id.rb_kuaiche_buPinChe:
                smallType = ServiceTypes.SMALL_KUAICHE_YOUXIANG;
                amount = youXiangAmount.getTotalAmount();
                clickAmountBean = youXiangAmount;
                break;
        }
    }

    View ly_zhuanChe;
    RadioGroup rg_zhuanche;
    RadioButton rb_zhuanChe_shuShi;
    RadioButton rb_zhuanChe_haoHua;
    RadioButton rb_zhuanChe_shangWui;
    TextView tv_zhuanChe_amount;

    OrderAmountBean shuShiAmount = new OrderAmountBean();
    OrderAmountBean haoHuaAmount = new OrderAmountBean();
    OrderAmountBean shangWuAmount = new OrderAmountBean();

    // 显示专车价格
    public void showZhuanCheAmount(List<OrderAmountBean> list) {

        // Same rule as the kuaiChe loop: the last bean per typeId wins, and a missing sub-type
        // keeps its earlier bean.
        for (OrderAmountBean orderBean : list) {
            if (orderBean.getTypeId() == ServiceTypes.SMALL_SHUSHI) {
                shuShiAmount = orderBean;
            } else if (orderBean.getTypeId() == ServiceTypes.SMALL_HAOHUA) {
                haoHuaAmount = orderBean;
            } else if (orderBean.getTypeId() == ServiceTypes.SMALL_SHANGWU) {
                shangWuAmount = orderBean;
            }
        }

        type = ServiceTypes.BIG_ZHUANCHE;
        pdFlag = 0;
        // Each refresh defaults to haoHuaAmount and SMALL_HAOHUA before any checked button is
        // re-applied.
        clickAmountBean = haoHuaAmount;

        smallType = ServiceTypes.SMALL_HAOHUA;
        amount = haoHuaAmount.getTotalAmount();

        if (ly_zhuanChe == null) {

            ly_zhuanChe = LayoutInflater.from(mActivity).inflate(R.layout.item_zhuanche_new, null);
            rg_zhuanche = ly_zhuanChe.findViewById(R.id.rg_zhuanche);
            rb_zhuanChe_shuShi = ly_zhuanChe.findViewById(R.id.rb_zhuanChe_shuShi);
            rb_zhuanChe_haoHua = ly_zhuanChe.findViewById(R.id.rb_zhuanChe_haoHua);
            rb_zhuanChe_shangWui = ly_zhuanChe.findViewById(R.id.rb_zhuanChe_shangWui);
            tv_zhuanChe_amount = ly_zhuanChe.findViewById(R.id.tv_zhuanChe_amount);

            // The first label uses the haoHua amount just set; after that only switchZhuanChe
            // rewrites it.
            tv_zhuanChe_amount.setText(Html.fromHtml("豪华型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
            tv_zhuanChe_amount.setOnClickListener(clickListener);

            // 添加点击监听
            rg_zhuanche.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switchZhuanChe(checkedId);
                    OrderAmountWidget.this.setOrderParams(type, smallType, pdFlag, amount);
                }
            });

            if (rootView != null) {
                rootView.addView(ly_zhuanChe, rootView.getChildCount());
            }

        } else {
            // Re-applies the checked button with the new prices and rewrites the label; with
            // nothing checked (-1) no case matches, so the haoHua defaults stand and the label
            // keeps its earlier text.
            switchZhuanChe(rg_zhuanche.getCheckedRadioButtonId());
        }

        setOrderParams(type, smallType, pdFlag, amount);
        setConfirmButtonText(Html.fromHtml("呼叫专车"));
        ly_zhuanChe.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the views from the first showZhuanCheAmount call, since each case writes
     * tv_zhuanChe_amount; an unmatched id changes nothing.
     */
    private void switchZhuanChe(int checkId) {
        switch (checkId) {
            case R.id.rb_zhuanChe_shuShi:
                smallType = ServiceTypes.SMALL_SHUSHI;
                amount = shuShiAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("舒适型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = shuShiAmount;
                break;

            case R.id.rb_zhuanChe_haoHua:
                smallType = ServiceTypes.SMALL_HAOHUA;
                amount = haoHuaAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("豪华型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = haoHuaAmount;
                break;

            case R.id.rb_zhuanChe_shangWui:
                smallType = ServiceTypes.SMALL_SHANGWU;
                amount = shangWuAmount.getTotalAmount();
                tv_zhuanChe_amount.setText(Html.fromHtml("七座商务型 约 <font color='#Fe8a03'>" + amount + "</font> 元"));
                clickAmountBean = shangWuAmount;
                break;
        }
    }

    View ly_daiJia;
    OrderAmountBean daiJiaAmount = new OrderAmountBean();
    TextView tv_daiJia_amount;

    // 代驾金额展示
    public void showDaiJiaAmount(List<OrderAmountBean> list) {

        // Only SMALL_DAIJIA beans count, and the last one in the list wins.
        for (OrderAmountBean orderBean : list) {
            if (orderBean.getTypeId() == ServiceTypes.SMALL_DAIJIA) {
                daiJiaAmount = orderBean;
            }
        }

        clickAmountBean = daiJiaAmount;
        type = ServiceTypes.BIG_DAIJIA;

        smallType = ServiceTypes.SMALL_DAIJIA;
        pdFlag = 0;
        amount = daiJiaAmount.getTotalAmount();

        // Built and appended once; the price label below is then rewritten on every call.
        if (ly_daiJia == null) {

            ly_daiJia = LayoutInflater.from(mActivity).inflate(R.layout.item_daijia_new, null);
            tv_daiJia_amount = ly_daiJia.findViewById(R.id.tv_daiJia_amount);
            tv_daiJia_amount.setOnClickListener(clickListener);

            if (rootView != null) {
                rootView.addView(ly_daiJia, rootView.getChildCount());
            }

        }

        // An amount of 35.0 renders as 约 35.0 元, with the number in the given font color.
        tv_daiJia_amount.setText(Html.fromHtml("约 <font color='#Fe8a03'>" + amount + "</font> 元"));
        setOrderParams(type, smallType, pdFlag, amount);
        setConfirmButtonText(Html.fromHtml("呼叫代驾"));
        ly_daiJia.setVisibility(View.VISIBLE);

    }

    View ly_taxi;
    OrderAmountBean taxiAmount = new OrderAmountBean();
    TextView tv_taxi_amount;

    // 出租车费用展示
    public void showTaxiAmount(List<OrderAmountBean> list) {

        for (OrderAmountBean orderBean : list) {
            // Only SMALL_CHUZUCHE beans count, and the last one in the list wins.
            if (orderBean.getTypeId() == ServiceTypes.SMALL_CHUZUCHE) {
                taxiAmount = orderBean;
            }
        }

        clickAmountBean = taxiAmount;

        type = ServiceTypes.BIG_CHUZUCHE;
        smallType = ServiceTypes.SMALL_CHUZUCHE;
        pdFlag = 0;
        amount = taxiAmount.getTotalAmount();

        // Built and appended once; the price label below is then rewritten on every call.
        if (ly_taxi == null) {
            ly_taxi = LayoutInflater.from(mActivity).inflate(R.layout.item_taxi_new, null);
            tv_taxi_amount = ly_taxi.findViewById(R.id.tv_taxi_amount);
            tv_taxi_amount.setOnClickListener(clickListener);

            if (rootView != null) {
                rootView.addView(ly_taxi, rootView.getChildCount());
            }
        }

        tv_taxi_amount.setText(Html.fromHtml("约 <font color='#Fe8a03'>" + amount + "</font> 元"));
        setOrderParams(type, smallType, pdFlag, amount);
        setConfirmButtonText(Html.fromHtml("呼叫出租车"));
        ly_taxi.setVisibility(View.VISIBLE);

    }


    /**
     * Opens the change-passenger dialog. A phone number confirmed with index 0 is saved under
     * "changephone".
     */
    private void changeUser() {

        // Created on first use and reused by later calls.
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(mActivity, mActivity);
        }

        dialogUtils.changeUser(0, new DialogUtils.ChangeUserListener() {
            @Override
            public void sure(int index, Object data) {
                Log.i("BAIDUMAPFORTEST", "sure: " + index + "//" + data.toString());
                // Any other index is ignored.
                if (index == 0) {
                    //设置换乘人信息
                    String phone = (String) data;
                    // commit() writes the preference synchronously before the toast is shown.
                    AppPreferences.get().edit().putString("changephone", phone).commit();
                    ToastUtils.show(mActivity, "设置换乘人成功");
                }
            }

            @Override
            public void dialogSure(Object o) {

            }
        });

        // toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown, and
        // HIDE_NOT_ALWAYS leaves a force-shown keyboard open.
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Set by every show and switch method and null until the first result arrives, so taps before
     * then do nothing.
     */
    OrderAmountBean clickAmountBean;
    /**
     * Shared by the tip view and the zhuanChe, daiJia and taxi price labels; the kuaiChe radio
     * buttons do not use it.
     */
    NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {

            if (clickAmountBean != null && getOrderParams() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("amount", clickAmountBean);
                // orderType comes from the sub-type in OrderParams, which the show methods and
                // radio listeners set together with clickAmountBean.
                bundle.putInt("orderType", getOrderParams().getSmallType());
                bundle.putString("cityCode", getOrderParams().getCityCode());

                Intent intent = new Intent(mActivity, MyDetailAmountActivity.class);
                intent.putExtra("bundle", bundle);
                mActivity.startActivity(intent);
            }

        }
    };
}
