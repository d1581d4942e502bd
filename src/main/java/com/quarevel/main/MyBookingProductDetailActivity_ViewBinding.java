/*
 * Binds and releases the ScrollView field allLayoutSV of MyBookingProductDetailActivity under
 * ButterKnife's Unbinder contract.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyBookingProductDetailActivity_ViewBinding implements Unbinder {
    private MyBookingProductDetailActivity target;

    public MyBookingProductDetailActivity_ViewBinding(MyBookingProductDetailActivity target) {
        // Activity convenience constructor: it searches the window's decor view, which is the
        // whole activity hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public MyBookingProductDetailActivity_ViewBinding(MyBookingProductDetailActivity target, View source) {
        this.target = target;

        target.allLayoutSV = Utils.findRequiredViewAsType(source, R.id.activity_booking_product_sv, "field 'allLayoutSV'", ScrollView.class);
    }

    @Override
    public void unbind() {
        MyBookingProductDetailActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allLayoutSV = null;
    }
}
