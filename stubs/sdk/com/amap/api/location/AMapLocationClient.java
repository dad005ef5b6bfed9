// Stand-in for the AMap SDK (location device): delivers fixes on the main looper at the device position.
// The device position is a setting: System properties "amap.location.lat" / "amap.location.lng" (degrees,
// default 30.2741 / 120.1551, the centre of the place list's city, Hangzhou). "amap.location.errorCode" set
// to a non-zero code makes every fix a failure with that code. Address, city and codes come from the
// nearest place of com/amap/api/services/places.tsv.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(makeFix());
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation makeFix() {
        AMapLocation l = new AMapLocation();
        l.setTime(System.currentTimeMillis());
        l.errorCode = Integer.getInteger("amap.location.errorCode", 0);
        if (l.errorCode != 0) {
            l.errorInfo = "定位失败";
            return l;
        }
        double lat = Double.parseDouble(System.getProperty("amap.location.lat", "30.2741"));
        double lng = Double.parseDouble(System.getProperty("amap.location.lng", "120.1551"));
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10f);
        PoiItem p = PlaceList.nearest(lat, lng);
        l.country = "中国";
        l.province = PlaceList.province;
        l.city = PlaceList.city;
        l.cityCode = PlaceList.cityCode;
        l.district = p.getAdName();
        l.adCode = p.getAdCode();
        if (option.needAddress)
            l.address = PlaceList.province + PlaceList.city + p.getAdName() + p.getSnippet() + "靠近" + p.getTitle();
        return l;
    }
}
