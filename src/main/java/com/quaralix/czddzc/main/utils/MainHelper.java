/*
 * Static helpers for the main ride screen. They validate an order before creation, map a service
 * type to its default sub-type, build share or alarm text from the current order and location, and
 * show the fixed order-status dialogs. They also open the evaluation screen for a driver and save
 * login results to preferences, encrypting the phone and the typed password before storing them.
 */
package com.quaralix.czddzc.main.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.quaralix.czddzc.bean.MyEvaluateInfo;
import com.quaralix.czddzc.main.NewMainActivity;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.ServiceTypes;
import com.quaralix.czddzc.main.bean.TokenBean;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.menuActivity.evaluate.NewMyEvaluateActivity;
import com.quaralix.czddzc.traver.activity.ExecutionTraverActivity;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.Logger;
import com.quaralix.czddzc.utils.cipher.CipherUtils;

/**
 * 包名 ：com.quaralix.czddzc.main.utils
 */
public class MainHelper {
    /**
     * 检测 [用车类型，小分类，乘车人数]
     */
    public static boolean checkForCreateOrder(NewMainActivity mActivity, OrderParams order) {
        // A type or smallType of 0 means nothing was chosen. Only BIG_KUAICHE orders check
        // passenger count: at least 1, and at most 2 when pdFlag is SMALL_KUAICHE_PINCHE_YES; e.g.
        // 3 people with pooling gives the "人数已超2人" message. Every failure shows a snackbar and
        // returns false.
        if (order.getType() == 0 || order.getSmallType() == 0) {
            mActivity.showSnackbar("请先选择订单类型");
            return false;
        } else if (order.getType() == ServiceTypes.BIG_KUAICHE) {
            if (order.getPeople() < 1) {
                mActivity.showSnackbar("请确认乘车人数");
                return false;
            } else if (order.getPdFlag() == ServiceTypes.SMALL_KUAICHE_PINCHE_YES && order.getPeople() > 2) {
                mActivity.showSnackbar("人数已超2人，请选择不拼车");
                return false;
            }
        }
        return true;
    }

    public static int getSmallType(int type) {
        // Any type not listed below, including unknown values, falls back to SMALL_DAIJIA.
        int smallType = ServiceTypes.SMALL_DAIJIA;
        switch (type) {
            case ServiceTypes.BIG_ZHUANCHE:
                smallType = ServiceTypes.SMALL_SHUSHI;
                break;
            case ServiceTypes.BIG_CHUZUCHE:
                smallType = ServiceTypes.SMALL_CHUZUCHE;
                break;
            case ServiceTypes.BIG_KUAICHE:
                smallType = ServiceTypes.SMALL_KUAICHE;
                break;
        }
        return smallType;
    }

    /**
     * 生成行程分享或报警文字
     */
    public static String getOrderShareDetail(OrderDriver driver, AMapLocation location, boolean isShare) {
        StringBuilder sb = new StringBuilder();
        if (isShare) {
            sb.append("示例出行 行程分享:\n");
        } else {
            sb.append("示例出行 乘客报警！！！\n");
        }
        // With a null driver, only the header, the location, if given, and, for alarms, the
        // closing line are produced.
        if (driver != null) {
            sb.append("我在" + driver.getReservationAddress() + "\n");
            // Coordinates are added only when a trip is present, e.g. "(lat,lng)" right after the
            // address.
            if (driver.getTrip() != null)
                sb.append("(" + driver.getTrip().getStartLatitude()
                        + "," + driver.getTrip().getStartLongitude() + ")");
            sb.append("上车，\n");
            sb.append("前往" + driver.getDestination());
            if (driver.getTrip() != null)
                sb.append("(" + driver.getTrip().getEndLatitude()
                        + "," + driver.getTrip().getEndLongitude() + ")");
            sb.append("，\n");
            sb.append("接单司机为 " + driver.getNickName() + ","
                    + "司机手机为 " + CipherUtils.getInstance().decrypt(driver.getPhone()) + ",");
            if (driver.getCar() != null) {
                // Car details are joined with "*", as brand*model*color*plate.
                sb.append("车辆为 " + driver.getCar().getBrandName() + "*"
                        + driver.getCar().getModelName() + "*"
                        + driver.getCar().getColor() + "*"
                        + driver.getCar().getPlateNo());
            }
        }
        if (location != null) {
            sb.append("我现在的位置是 " + location.getAddress()
                    + "(" + location.getLatitude()
                    + "," + location.getLongitude() + ").\n");
        }
        if (!isShare)
            sb.append("请尽快帮我报警，谢谢！！!");
        // The log receives the full message, including the decrypted driver phone.
        Logger.i(sb.toString());
        return sb.toString();
    }

    /**
     * The positive button opens ExecutionTraverActivity. The negative button and the
     * non-cancelable flag mean the user must pick one of the two.
     */
    public static void showShunFengOrderReceived(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.setTitle("司机已接单")
                .setMessage("是否查看该订单？")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(activity, ExecutionTraverActivity.class);
                        activity.startActivity(i);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * An information-only dialog; its button just closes it.
     */
    public static void showOrderReceived(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.setTitle("提示")
                .setMessage("司机已接单")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    public static void showDialog(String msg, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    /**
     * The only button closes the dialog without any other action.
     */
    public static void showOrderCanceled(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.setTitle("您的订单已取消")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
    }

    public static void showTraverOrderReceived(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = builder.setTitle("司机已接单")
                .setMessage("是否查看该订单？")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(activity, ExecutionTraverActivity.class);
                        activity.startActivity(i);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * A null driver opens nothing. Otherwise the info is wrapped in a Bundle stored under
     * "bundle", with the key "myEvaluateInfo", so the receiving screen must read both keys.
     */
    public static void toEvaluateDriver(final Activity activity, OrderDriver driver) {
        MyEvaluateInfo info = null;
        if (driver != null)
            info = new MyEvaluateInfo(
                    driver.getOrderId(),
                    driver.getNickName(),
                    CipherUtils.getInstance().decrypt(driver.getPhone()));
        if (info != null) {
            Intent i = new Intent(activity, NewMyEvaluateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myEvaluateInfo", info);
            i.putExtra("bundle", bundle);
            activity.startActivity(i);
        }
    }

    public static void retryLogin() {
    }

    /**
     * Nothing is written for a null token. Phone and the typed password are encrypted, pwd_md is
     * stored as given, and firstLogin is cleared. commit writes synchronously, and any exception
     * is only printed.
     */
    public static void setTokenPreferences(TokenBean token, String phone, String pwd_md, String pwd_edt) {
        SharedPreferences sp = AppPreferences.get();
        if (token != null) {
            // The count is read before editing, so each successful save adds one; e.g. a stored 2
            // becomes 3, and a missing count starts from 0 and becomes 1.
            int loginTimes = sp.getInt("loginTimes", 0);
            try {
                sp.edit()
                        .putString("token", token.getToken())
                        .putString("sercet", token.getSecret())
                        .putString("phone", CipherUtils.getInstance().encrypt(phone))
                        .putString("pwd", pwd_md)
                        .putString("pwd_edt", CipherUtils.getInstance().encrypt(pwd_edt))
                        .putInt("loginTimes", loginTimes + 1)
                        .putBoolean("firstLogin", false)
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
