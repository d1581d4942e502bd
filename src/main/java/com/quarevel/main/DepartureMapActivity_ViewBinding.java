/*
 * Connects the activity's two bound fields to their views by id and clears them again on unbind.
 */
package com.quarevel.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvalix.common.widget.DragUpDownLinearLayout;

public class DepartureMapActivity_ViewBinding implements Unbinder {
  private DepartureMapActivity target;

  public DepartureMapActivity_ViewBinding(DepartureMapActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public DepartureMapActivity_ViewBinding(DepartureMapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has a different type, with the field
    // name in the message.
    target.dragUpDownLinearLayout = Utils.findRequiredViewAsType(source, R.id.drag_activity_departure_map,
        "field 'dragUpDownLinearLayout'", DragUpDownLinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_departure_map_rv,
        "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DepartureMapActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragUpDownLinearLayout = null;
    target.recyclerView = null;
  }
}
