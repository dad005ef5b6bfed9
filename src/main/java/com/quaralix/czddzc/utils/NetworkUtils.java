/*
 * Network helpers that check connectivity, read this device's first non-loopback IPv4 address and
 * its wlan0 MAC, and ask the server's IP echo address for the public IP. getOuterIpAddress runs
 * asynchronously through HttpConfig and falls back to the local address when the echo answer is
 * empty or the request fails, so the callback gets an address on either path. The local lookups
 * are synchronous and return fixed fallback strings instead of null.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.quaralix.czddzc.bean.Str;
import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.ResultHandler;
import com.quaralix.czddzc.utils.context.AppContextHolder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import cz.msebera.android.httpclient.Header;

public class NetworkUtils {

    /** IP 回显地址：返回纯文本的外网 IP */
    private static final String URL_OUTER_IP = Str.URL + "ip";

    public interface IpCallback {
        void ipAddress(String ip);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 本机 IPv4 地址（非回环），没有时为 127.0.0.1
     */
    public static String getIpAddress(Context context) {
        try {
            // Returns the first match in the order the interfaces are listed, so with both Wi-Fi
            // and mobile up the chosen address depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface has a non-loopback IPv4 address or when enumeration throws.
        return "127.0.0.1";
    }

    /**
     * wlan0 的 MAC 地址，读不到时为 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0, and the hardware address can also be
            // null; both cases fall through to the fixed value below.
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every byte but the first, so bytes 0x0a and 0xff give
                    // "0a:ff".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 访问服务器所用的端口（http）
     */
    public static String getIpPort() {
        // Fixed value; it is not read from the connection or from HttpConfig.
        return "80";
    }

    /**
     * 向 IP 回显地址查询外网 IP；失败时回调本机地址。回调在主线程。
     */
    public static void getOuterIpAddress(final IpCallback callback) {
        HttpConfig.get(URL_OUTER_IP, new ResultHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String ip = responseString == null ? "" : responseString.trim();
                callback.ipAddress(TextUtils.isEmpty(ip) ? localIp() : ip);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.ipAddress(localIp());
            }
        });
    }

    private static String localIp() {
        return getIpAddress(AppContextHolder.getInstance().getContext());
    }
}
