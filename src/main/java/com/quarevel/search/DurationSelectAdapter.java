/*
 * Shows twelve fixed duration cells in a grid and keeps the selected positions in a HashSet;
 * binding reads that set to set each cell's selected state and text color. Taps and long presses
 * are handed to an ItemClickListener. toggleSelection, selectRange and clearData change the set
 * and then notify, so cells rebind. getDurationString turns the set into the saved search text:
 * "All" when position 11 is selected, otherwise the labels sorted by position and joined with
 * semicolons.
 */
package com.quarevel.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvalix.common.utils.UIUtil;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DurationSelectAdapter extends RecyclerView.Adapter<DurationSelectAdapter.DurationSelectHolder> {
    /**
     * Side of each square cell: for example, if dip2px gives 48 px and 240 px on a 1080 px screen,
     * each cell is (1080 - 48 - 240) / 6 = 132 px.
     */
    private int viewWidthAndHeight;
    /**
     * Index 11 is "All"; toggleSelection, getDurationString and the window's drag handler all test
     * for 11 directly.
     */
    private String[] daysStrings = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11+", "All"};
    /**
     * getSelection returns this same set, so the drag processor reads and edits the live
     * selection.
     */
    private HashSet<Integer> selectedList = new HashSet<>();
    private Context context;
    private ItemClickListener mClickListener;

    DurationSelectAdapter(Context context) {
        viewWidthAndHeight = (UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 16) - UIUtil.dip2px(context, 80)) / 6;
        this.context = context;
    }

    // 传递进来的布局文件，在自定义对应的ViewHolder中进行绑定，然后返回ViewHolder实例
    @Override
    public DurationSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duration_select, parent, false);
        return new DurationSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(DurationSelectHolder holder, int position) {
        holder.textview.setText(daysStrings[position]);
        // Both branches set state and color because holders are recycled between positions.
        if (selectedList.contains(position)) {
            holder.textview.setSelected(true);
            holder.textview.setTextColor(context.getResources().getColor(R.color.themeColor));
        } else {
            holder.textview.setSelected(false);
            holder.textview.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return daysStrings.length;
    }

    class DurationSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView textview;

        DurationSelectHolder(View itemView) {
            super(itemView);
            textview = itemView.findViewById(R.id.item_duration_select_tv);
            // If the computed side came out as 0, an 80dp cell is used instead.
            if (viewWidthAndHeight == 0) {
                viewWidthAndHeight = UIUtil.dip2px(textview.getContext(), 80);
            }
            ViewGroup.LayoutParams lp = textview.getLayoutParams();
            lp.height = viewWidthAndHeight;
            lp.width = viewWidthAndHeight;
            textview.setOnClickListener(this);
            textview.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is
                // changing, and that value is passed on unchanged.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mClickListener != null) {
                return mClickListener.onItemLongClick(v, getAdapterPosition());
            }
            return false;
        }
    }

    /**
     * Selecting 11 selects all 0 to 11, and deselecting 11 clears everything. Deselecting any
     * other cell also drops 11, so "All" never stays lit with a day missing. Selecting 0 to 10 one
     * by one does not add 11.
     */
    void toggleSelection(int pos) {
        if (selectedList.contains(pos)) {
            if (pos == 11) { //如果取消的是 All，直接 clear
                selectedList.clear();
            } else {
                selectedList.remove(11);
                selectedList.remove(pos);
            }
        } else {
            if (pos == 11) { // 选择 All
                selectedList.clear();
                for (int i = 0; i < 12; i++) {
                    selectedList.add(i);
                }
            } else {
                selectedList.add(pos);
            }
        }
        // A full refresh is used because choosing or dropping "All" changes many cells at once.
        notifyDataSetChanged();
    }

    HashSet<Integer> getSelection() {
        return selectedList;
    }

    void clearData() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    /* XXX;XXX;XX+ 第 XX 个后需要跟上分号 */
    String getDurationString() {
        // Example: with {10, 0, 4} selected, the sorted order 0, 4, 10 builds "1;5;11+;", and
        // removeLastCharacter strips the trailing ";" to give "1;5;11+".
        List<Integer> integers = new ArrayList<>(selectedList);
        if (integers.contains(11)) {
            return "All";
        }
        Collections.sort(integers);
        StringBuilder builder = new StringBuilder();
        for (Integer i : integers) {
            builder.append(daysStrings[i]);
            builder.append(";");
        }
        return AppTools.removeLastCharacter(builder.toString(), 1);
    }

    /**
     * Both ends are inclusive, and only that span is refreshed, unlike toggleSelection. No "All"
     * rule is applied here; the window's drag handler takes care of that.
     */
    void selectRange(int from, int to, boolean selected) {
        for (int i = from; i <= to; i++) {
            if (selected) {
                selectedList.add(i);
            } else {
                selectedList.remove(i);
            }
        }
        notifyItemRangeChanged(from, to - from + 1);
    }


    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * The boolean returned by onItemLongClick is passed back as the long-click result, telling
     * Android whether the press was consumed.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

}
