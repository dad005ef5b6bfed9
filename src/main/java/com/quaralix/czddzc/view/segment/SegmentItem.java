package com.quaralix.czddzc.view.segment;

/** One tab of a SegmentedControlView. */
public class SegmentItem {
    private String name;

    public SegmentItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
