/*
 * Binds and releases OrderCompeltedActivity's mBookCompletedCheck image view; ButterKnife.bind in
 * that activity creates this binding.
 */
package com.quarevel.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderCompeltedActivity_ViewBinding implements Unbinder {
    private OrderCompeltedActivity target;

    public OrderCompeltedActivity_ViewBinding(OrderCompeltedActivity target) {
        // Uses the activity's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public OrderCompeltedActivity_ViewBinding(OrderCompeltedActivity target, View source) {
        this.target = target;

        target.mBookCompletedCheck = Utils.findRequiredViewAsType(source, R.id.book_completed_check, "field 'mBookCompletedCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderCompeltedActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBookCompletedCheck = null;
    }
}
