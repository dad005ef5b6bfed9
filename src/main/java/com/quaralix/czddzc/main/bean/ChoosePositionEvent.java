/*
 * Event object that pairs a chosen place (PoiItem) with an integer request code, overriding the
 * request code accessors declared by BaseEvent.
 */
package com.quaralix.czddzc.main.bean;

import com.amap.api.services.core.PoiItem;
import com.quaralix.czddzc.base.bean.BaseEvent;

public class ChoosePositionEvent extends BaseEvent {
    private int requestCode;
    private PoiItem poiItem;

    public ChoosePositionEvent() {
    }

    /**
     * Nothing is checked here; a null PoiItem is stored as given.
     */
    public ChoosePositionEvent(int requestCode, PoiItem poiItem) {
        this.requestCode = requestCode;
        this.poiItem = poiItem;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    @Override
    public String toString() {
        return "ChoosePositionEvent{" +
                "requestCode=" + requestCode +
                ", poiItem=" + poiItem +
                '}';
    }
}
