// Stand-in for the BaseRecyclerViewAdapterHelper library: a row holder with shortcuts for
// finding and filling the row's views.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    /** The adapter that created this holder; child clicks are reported to it. */
    BaseQuickAdapter<?, ?> adapter;

    BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The row's view with id viewId, looked up once and then remembered.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Shows the view, or hides it while keeping its space (INVISIBLE).
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Reports clicks on the view to the adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (adapter != null) {
                adapter.onChildClick(v, getAdapterPosition());
            }
        });
        return this;
    }
}
