/*
 * Popup that hosts the duration grid in a six-column RecyclerView, dims the host activity while it
 * is shown, and offers clear, close and done buttons. A tap toggles a cell through the adapter. A
 * long press starts drag selection, and DragSelectionProcessor in Simple mode calls the handler
 * defined here, which reads and writes the adapter's selection set. Done writes the adapter's
 * duration string into TourSearchData, calls the DoneListener and dismisses. The context must be
 * an Activity, because dimming casts it to one.
 */
package com.quarevel.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;
import com.mikepenz.ionicons_typeface_library.Ionicons;
import com.quarevel.entry.TourSearchData;
import com.quarevel.main.R;
import com.quarevel.tools.DrawableTools;

import java.util.HashSet;

public class DurationSelectWindow extends PopupWindow implements View.OnClickListener {
    private DurationSelectAdapter adapter;
    private Context context;
    private DragSelectTouchListener dragSelectTouchListener;
    private DoneListener doneListener;

    /**
     * The context must be an Activity: setBackgroundAlpha casts it, so showing or dismissing the
     * popup with any other context throws ClassCastException.
     */
    DurationSelectWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.window_duration_select, null);
        mMenuView.measure(0, 0);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets taps outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(com.galvalix.common.R.style.popwin_anim_style);
        setOutsideTouchable(true);
        setFocusable(true);

        RecyclerView rv = mMenuView.findViewById(R.id.window_duration_select_rv);
        TextView clearTV = mMenuView.findViewById(R.id.window_duration_select_clear);
        TextView doneTV = mMenuView.findViewById(R.id.window_duration_select_done);
        ImageView closeIV = mMenuView.findViewById(R.id.window_duration_select_close);

        closeIV.setImageDrawable(DrawableTools.getIconsDrawable(context, Ionicons.Icon.ion_android_close, Color.BLACK, 15));
        clearTV.setOnClickListener(this);
        doneTV.setOnClickListener(this);
        closeIV.setOnClickListener(this);

        adapter = new DurationSelectAdapter(context);
        // Links the drag library to the adapter: selection reads go to the adapter's live set, and
        // range updates go through selectRange.
        DragSelectionProcessor.ISelectionHandler selectionHandler = new DragSelectionProcessor.ISelectionHandler() {
            @Override
            public HashSet<Integer> getSelection() {
                return adapter.getSelection();
            }

            @Override
            public boolean isSelected(int index) {
                return adapter.getSelection().contains(index);
            }

            @Override
            public void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
                // Example: dragging from 8 to 11 selects 0 to 11 instead of 8 to 11. Dragging back
                // over 11 to deselect removes only the dragged span, leaving other cells selected.
                if((start == 11 || end == 11) && isSelected){ //如果 All 在选中范围就重新选择 0 ～ 11
                    adapter.selectRange(0, 11, true);
                }else {
                    adapter.selectRange(start, end, isSelected);
                }
            }
        };

        // This local is the selection processor that is handed to the touch listener below; the
        // field with the same name is assigned on the next statement.
        DragSelectionProcessor dragSelectTouchListener = new DragSelectionProcessor(selectionHandler)
                .withMode(DragSelectionProcessor.Mode.Simple);

        this.dragSelectTouchListener = new DragSelectTouchListener()
                .withSelectListener(dragSelectTouchListener)
                .withDebug(true);

        adapter.setClickListener(new DurationSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.toggleSelection(position);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Drag selection starts at the pressed cell. Returning false leaves the long press
                // unconsumed.
                DurationSelectWindow.this.dragSelectTouchListener.startDragSelection(position);
                return false;
            }
        });

        // Six columns match the adapter's cell side, which is the usable screen width divided by
        // 6.
        rv.setLayoutManager(new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false));
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(this.dragSelectTouchListener);
    }

    /**
     * Dims the activity only after the popup is shown; dismiss restores full opacity.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Outside touches also dismiss through this override, so the activity's full opacity is
        // restored after each dismiss call.
        setBackgroundAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_duration_select_clear:
                adapter.clearData();
                break;
            case R.id.window_duration_select_close:
                dismiss();
                break;
            case R.id.window_duration_select_done:
                // The duration is stored before the listener runs, so onDone already sees the new
                // value in TourSearchData.
                String durationString = adapter.getDurationString();
                TourSearchData.getInstance().setDuration(durationString);
                if(doneListener != null) {
                    doneListener.onDone();
                }
                dismiss();
            default:
                break;
        }
    }

    /**
     * Lets the owner reset the selection from outside the popup, for example when the search form
     * is cleared.
     */
    void clearData() {
        adapter.clearData();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so everything behind the popup dims
        // together.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    interface DoneListener{
        void onDone();
    }
}
