/*
 * Shows the in-service order panel: it inflates one layout, appends it to the given root, and
 * fills it from an OrderDriver passed to setDriver. The constructor inflates the view and
 * subscribes to the bus, so setDriver, setOrderStatus, show and hide all act on that one panel;
 * hide only changes visibility, and show inflates again only when nothing was inflated. One
 * listener routes taps on the phone icon and the help, cancel and share views, and the phone and
 * cancel paths read the driver last stored by setDriver.
 */
package com.quaralix.czddzc.main.widget;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralix.czddzc.R;
import com.quaralix.czddzc.rxbus.RxBus;
import com.quaralix.czddzc.http.api.ApiResult;
import com.quaralix.czddzc.listener.NoDoubleClickListener;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.ResultImpl;
import com.quaralix.czddzc.main.utils.ConvertUtils;
import com.quaralix.czddzc.main.utils.MainHelper;
import com.quaralix.czddzc.main.viewmodel.MainViewModelImpl;
import com.quaralix.czddzc.utils.MyApp;
import com.quaralix.czddzc.utils.cipher.CipherUtils;
import com.quaralix.czddzc.utils.share.ShareUtils;
import com.quaralix.czddzc.utils.ImageLoader;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.PermissionUtils;
import com.quaralix.czddzc.view.textview.SuperTextLayout;

import rx.functions.Action1;

import java.math.BigDecimal;

public class OrderReceivedWidget extends BaseWidget {

	ImageView img_driver_phone;

	NewMainActivity mActivity;
	SuperTextLayout stl_info_top, stl_info_bottom;
	MainWidget mainWidget;
	MainViewModelImpl mainViewModel;
	RelativeLayout rl_detail;
	LinearLayout ly_order_cancel;
	LinearLayout ly_call_help;
	LinearLayout ly_order_share;
	TextView tv_order_status;
	View ly_order_received;
	LinearLayout rootView;

	View view_line;
	/**
	 * Last driver given to setDriver; while it is null, phone and cancel taps do nothing.
	 */
	OrderDriver driver;

	/**
	 * Stores the driver before rendering so the click handlers read the same object that is shown;
	 * a null driver is stored but leaves the views unchanged.
	 */
	public void setDriver(OrderDriver driver) {
		this.driver = driver;
		setMsg(driver);
	}

	public OrderReceivedWidget(NewMainActivity mainActivity, MainWidget mainWidget, LinearLayout rootView,
			MainViewModelImpl mainViewModel) {
		this.mActivity = mainActivity;
		this.mainWidget = mainWidget;
		this.rootView = rootView;
		this.mainViewModel = mainViewModel;
		// initView must run before initRx and before any setDriver call, since setMsg uses the
		// found views without null checks.
		initView(rootView);
		initRx();
	}

	private void initRx() {
		// Any ApiResult posted on the bus under code 3 hides the panel; the view stays attached
		// and only goes GONE. The activity ends the subscription at destroy.
		mActivity.addSubscription(RxBus.getDefault().toObservable(3, ApiResult.class).subscribe(new Action1<ApiResult>() {
			@Override
			public void call(ApiResult apiResult) {
				hide();
			}
		}));
	}

	public void show() {
		if (ly_order_received != null)
			ly_order_received.setVisibility(View.VISIBLE);
		else
			initView(rootView);
	}

	public void hide() {
		if (ly_order_received != null)
			ly_order_received.setVisibility(View.GONE);
	}

	/**
	 * The null check keeps repeated calls from adding a second copy of the panel to the root. The
	 * listeners can be attached here because clickListener is a field initializer, which Java runs
	 * before the constructor body.
	 */
	private void initView(LinearLayout rootView) {
		if (ly_order_received == null) {
			ly_order_received = LayoutInflater.from(mActivity).inflate(R.layout.item_order_received_new, null);
			stl_info_top = ly_order_received.findViewById(R.id.stl_info_top);
			stl_info_bottom = ly_order_received.findViewById(R.id.stl_info_bottom);
			ly_order_share = ly_order_received.findViewById(R.id.ly_order_share);
			ly_call_help = ly_order_received.findViewById(R.id.ly_call_help);
			ly_order_cancel = ly_order_received.findViewById(R.id.ly_order_cancel);
			view_line = ly_order_received.findViewById(R.id.view_line);
			rl_detail = ly_order_received.findViewById(R.id.rl_detail);
			img_driver_phone = ly_order_received.findViewById(R.id.img_driver_phone);
			tv_order_status = ly_order_received.findViewById(R.id.tv_order_status);

			if (rootView != null) {
				// An index equal to the child count appends the panel after every existing child.
				rootView.addView(ly_order_received, rootView.getChildCount());
			}

			stl_info_top.setLeftString("正在为您服务");

			// Checked: compact header with avatar; unchecked: full driver details
			stl_info_top.getRightCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (!isChecked) {
						stl_info_top.getViewById(6).setVisibility(View.GONE);
						stl_info_top.getViewById(1).setVisibility(View.GONE);
						stl_info_top.getViewById(2).setVisibility(View.GONE);
						stl_info_top.getViewById(0).setVisibility(View.VISIBLE);
						rl_detail.setVisibility(View.VISIBLE);
					} else {
						stl_info_top.getViewById(6).setVisibility(View.VISIBLE);
						stl_info_top.getViewById(1).setVisibility(View.VISIBLE);
						stl_info_top.getViewById(2).setVisibility(View.VISIBLE);
						stl_info_top.getViewById(0).setVisibility(View.GONE);
						rl_detail.setVisibility(View.GONE);
					}
				}
			});
			ly_order_share.setOnClickListener(clickListener);
			ly_call_help.setOnClickListener(clickListener);
			ly_order_cancel.setOnClickListener(clickListener);
			img_driver_phone.setOnClickListener(clickListener);
		}
	}

	/**
	 * orderStatus must not be null, since a switch on a null String throws NullPointerException.
	 * Codes other than 7, 2, 8 and 3 keep the default text set before the switch. Nothing happens
	 * when the panel was never inflated.
	 */
	public void setOrderStatus(String orderStatus) {
		if (tv_order_status != null) {
			String msg = "正在为您服务";
			switch (orderStatus) {
			case "7":
				msg = "正在等待";
				break;
			case "2":
				msg = "司机已接单";
				break;
			case "8":
				msg = "司机已到达";
				break;
			case "3":
				msg = "订单已出发";
				break;
			}
			tv_order_status.setText(msg);
		}
	}

	/**
	 * The header avatar loads through the application context and the bottom one through the
	 * activity; both use the same placeholder image for loading and failure.
	 */
	private void setMsg(OrderDriver driver) {
		if (driver != null) {
			stl_info_top.setLeftTopString(ConvertUtils.name2DriverName(driver.getNickName()));
			if (driver.getHeadPortrait() != null) {
				Logger.i("setMsg:driver.getHeadPortrait() " + driver.getHeadPortrait());
				ImageLoader.displayCircleImage(MyApp.getInstance(), (ImageView) stl_info_top.getViewById(6),
						driver.getHeadPortrait(), R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
				ImageLoader.displayCircleImage(mActivity, (ImageView) stl_info_bottom.getViewById(6), driver.getHeadPortrait(),
						R.mipmap.img_head_menuinfo, R.mipmap.img_head_menuinfo);
			}
			String msg="<font color='#f08519'>"+driver.getNickName()+"</font>";
			// The rating is rounded half-up to two decimals and printed without an exponent: a
			// praise of 4.567 gives "4.57" and 4.5 gives "4.50".
			msg=msg+"  评分:"+ BigDecimal.valueOf(driver.getPraise()).stripTrailingZeros().setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();
			stl_info_bottom.setLeftTopString2(Html.fromHtml(msg));
			if (driver.getCar() != null) {
				OrderDriver.Car car = driver.getCar();
				// Each part is appended only when present, so plate "A1" with age 3 gives
				// "A1\t\t车龄:3". An empty result leaves the previous text in place.
				StringBuffer carPlate = new StringBuffer();
				if (car.getPlateNo() != null) {
					carPlate.append(car.getPlateNo());
				}
				if (car.getCarDurableYears() != null) {
					carPlate.append("\t\t车龄:" + car.getCarDurableYears());
				}
				if (!carPlate.toString().isEmpty()) {
					stl_info_bottom.setLeftString(carPlate.toString());
				}

				// A missing colour leaves a leading separator; for example, brand X and model Y
				// alone give "·X·Y".
				StringBuffer carBrand = new StringBuffer();
				if (car.getColor() != null) {
					carBrand.append(car.getColor());
				}
				if (car.getBrandName() != null) {
					carBrand.append("·" + car.getBrandName());
				}
				if (car.getModelName() != null) {
					carBrand.append("·" + car.getModelName());
				}
				if (!carBrand.toString().isEmpty()) {
					stl_info_bottom.setLeftBottomString(carBrand.toString());
				}
			}
			// Whatever the checkbox state, rendering puts the header back into the same layout as
			// the unchecked branch of the listener, with the detail block shown.
			stl_info_top.getViewById(6).setVisibility(View.GONE);
			stl_info_top.getViewById(1).setVisibility(View.GONE);
			stl_info_top.getViewById(2).setVisibility(View.GONE);
			stl_info_top.getViewById(0).setVisibility(View.VISIBLE);
			rl_detail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the cancel request for the given order id through the view model.
	 */
	private void cancelOrder(int orderId) {
		mainViewModel.cancelOrder(orderId, new ResultImpl<ApiResult>() {
			@Override
			public void onResult(ApiResult result) {

			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Dispatches on the tapped view's id; an id not listed reaches the default branch and does
	 * nothing.
	 */
	NoDoubleClickListener clickListener = new NoDoubleClickListener() {
		@Override
		protected void onNoDoubleClick(View view) {
			switch (view.getId()) {
			case R.id.img_driver_phone:
				if (driver != null && driver.getPhone() != null) {
					new AlertDialog.Builder(mActivity).setTitle("确认拨打司机电话？").setCancelable(false)
							.setNegativeButton("取消", null)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The stored phone value goes through CipherUtils decrypt, and
									// the call happens only after the user confirms. This dialog
									// can't be cancelled by back or an outside tap, unlike the
									// help dialog below.
									PermissionUtils.callPhone(mActivity,
											CipherUtils.getInstance().decrypt(driver.getPhone()));
								}
							}).create().show();
				}
				break;
			case R.id.ly_call_help:
				new AlertDialog.Builder(mActivity).setTitle("确认报警").setMessage("是否为您报警？").setCancelable(true)
						.setNegativeButton("否", null)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The alarm is passed to the main widget only on the positive
								// choice; the negative button just closes the dialog.
								mainWidget.alarm();
							}
						}).create().show();
				break;
			case R.id.ly_order_cancel:
				if (driver != null) {
					cancelOrder(driver.getOrderId());
				}
				break;
			case R.id.ly_order_share:
				// The share text is built from the activity's current order driver and location,
				// not from the driver field stored in this widget.
				ShareUtils.shareText(mActivity, MainHelper
						.getOrderShareDetail(mActivity.getOrderDriver(), mActivity.getAMapLocation(), true), "畅途用车，行程分享！");
				break;
			default:
				break;
			}
		}
	};
}
