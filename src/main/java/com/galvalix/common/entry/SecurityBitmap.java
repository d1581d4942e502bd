/*
 * Pairs an Android Bitmap with a picture name and an upload flag, so callers can track whether
 * each image has been uploaded; the flag starts false and changes only through setUpLoad.
 */
package com.galvalix.common.entry;

import android.graphics.Bitmap;

public class SecurityBitmap {
    private Bitmap mBitmap;
    private boolean isUpLoad;
    private String picName;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

}
