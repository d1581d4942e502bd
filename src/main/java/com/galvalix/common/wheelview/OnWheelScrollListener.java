package com.galvalix.common.wheelview;

/**
 * Told when the user starts dragging a WheelView and when the wheel has settled on an item after
 * the drag. Setting the item from code tells nobody.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
