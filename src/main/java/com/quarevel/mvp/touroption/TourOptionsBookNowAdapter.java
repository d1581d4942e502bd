/*
 * Binds each tour-option Label to a row that takes one of three looks: empty (a centered title
 * only), content (a small title above the chosen value) or error (a title above the label's
 * conflict message). convert finds the value in one of two ways. For labels with departures or
 * arrivals, and for labels with no entries, it asks TourOptionsBookNowActivity.getValue, passing
 * the tourOptionsInfo set through setTourOptionsInfo and the row position. For labels with entries
 * it uses the first checked entry. notifyDataSetChangedAndCheck sets isDataNoConflict to true
 * before a full rebind, and any row bound in error mode sets it to false.
 */
package com.quarevel.mvp.touroption;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvalix.common.utils.UIUtil;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.xmlModel.Label;
import com.quarevel.entry.xmlModel.TourOptionEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.main.R;
import com.quarevel.main.TourOptionsBookNowActivity;
import com.quarevel.tools.DrawableTools;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.Utils;

import java.util.List;

public class TourOptionsBookNowAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {
    /**
     * Row looks chosen in convert and applied by its closing switch; EMPTY_MODE is the starting
     * value, so it stays in force whenever no value or checked entry is found.
     */
    private static final int EMPTY_MODE = 1;
    private static final int CONTENT_MODE = 2;
    private static final int ERROR_MODE = 3;

    private TourOptionsInfo tourOptionsInfo;
    /**
     * Only notifyDataSetChangedAndCheck sets this to true; convert sets it to false for each
     * conflicting row it binds, and never sets it back to true.
     */
    private boolean isDataNoConflict;
    private int peopleNumber;
    private String departureDate;

    public TourOptionsBookNowAdapter(int layoutResId, List<Label> data) {
        super(layoutResId, data);
    }

    /**
     * The flag is reset first because convert can only clear it; a plain notifyDataSetChanged
     * would keep a false left over from earlier binds.
     */
    public void notifyDataSetChangedAndCheck() {
        isDataNoConflict = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final Label item) {
        RelativeLayout layout = helper.getView(R.id.item_tour_options_layout);
        ImageView imageView = helper.getView(R.id.item_tour_options_iv);
        TextView title = helper.getView(R.id.item_tour_options_title);
        TextView contentTV = helper.getView(R.id.item_tour_options_content);
        TextView errorTV = helper.getView(R.id.item_tour_options_error);
        // The same adapter position hides the divider on the last row and is the index handed to
        // getValue, so getValue receives a row index, not the label itself.
        int position = helper.getAdapterPosition();

        // Both branches are needed because holders are recycled: a holder that was last bound to
        // the final row would otherwise keep its divider hidden.
        if (position == getItemCount() - 1) {
            helper.setVisible(R.id.item_tour_options_line, false);
        } else {
            helper.setVisible(R.id.item_tour_options_line, true);
        }

        title.setText(item.getDisplayName());
        // Content is held to one line on every bind, whatever earlier binds set.
        contentTV.setLines(1);
        int mode = EMPTY_MODE;
        String contentStr = null;
        // The arrow is restored on every bind so that a recycled row which showed the map marker
        // does not keep it.
        imageView.setImageResource(com.galvalix.common.R.drawable.right_arrow);

        // Departures are tested before arrivals, so a label with both takes this branch; a null or
        // "" value gives the empty look even if the label has a conflict.
        if (item.getDeparts() != null && item.getDeparts().size() != 0) { // 查看出发地是否null
            imageView.setImageDrawable(DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_map_marker,
                    mContext.getResources().getColor(com.galvalix.common.R.color.gray_rect), Utils.dip2px(mContext, 5f)));
            contentStr = TourOptionsBookNowActivity.getValue(tourOptionsInfo, position);
            if (contentStr == null || contentStr.equals(""))
                mode = EMPTY_MODE;
            else { // 当前区块不存在冲突
                if (!item.isHasConflict()) {
                    mode = CONTENT_MODE;
                    contentTV.setText(Html.fromHtml(contentStr));
                } else {
                    isDataNoConflict = false;
                    mode = ERROR_MODE;
                    errorTV.setText(item.getConflictMessage());
                }
            }
        } else if (item.getArrivals() != null && item.getArrivals().size() != 0) {
            imageView.setImageDrawable(DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_map_marker,
                    mContext.getResources().getColor(com.galvalix.common.R.color.gray_rect), Utils.dip2px(mContext, 5f)));
            contentStr = TourOptionsBookNowActivity.getValue(tourOptionsInfo, position);
            if (contentStr == null || contentStr.equals(""))
                mode = EMPTY_MODE;
            else {
                if (!item.isHasConflict()) {
                    mode = CONTENT_MODE;
                    contentTV.setText(Html.fromHtml(contentStr));
                } else {
                    isDataNoConflict = false;
                    mode = ERROR_MODE;
                    errorTV.setText(item.getConflictMessage());
                }
            }
        } else {
            // Only the first checked entry counts, and the loop stops there. If no entry is
            // checked, mode stays EMPTY_MODE and the label's conflict flag is never read.
            if (!BaseInterface.tools.isEmpty(item.getEntries())) {
                for (TourOptionEntry optionEntry : item.getEntries()) {
                    if (optionEntry.isChecked()) { // 找出
                        if (item.isHasConflict()) {
                            isDataNoConflict = false;
                            mode = ERROR_MODE;
                            errorTV.setText(item.getConflictMessage());
                        } else {
                            mode = CONTENT_MODE;
                            contentTV.setText(Html.fromHtml(optionEntry.getValue()));
                        }
                        break;
                    }
                }
            } else {
                // Without entries the value is set as plain text rather than parsed as HTML, and
                // the conflict flag is not consulted, so this path never gives the error look.
                contentStr = TourOptionsBookNowActivity.getValue(tourOptionsInfo, position);
                if (BaseInterface.tools.isEmpty(contentStr))
                    mode = EMPTY_MODE;
                else {
                    mode = CONTENT_MODE;
                    contentTV.setText(contentStr);
                }
            }
        }
        // Every look sets height, title size, title rule and margins, and both lower texts, so
        // nothing from a recycled row's previous look carries over.
        switch (mode) {
            case EMPTY_MODE: // 空
                // Empty look: fixed 50dp row, 16sp title centered vertically with no margins, both
                // lower texts gone.
                layout.getLayoutParams().height = UIUtil.dip2px(mContext, 50f);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(0, 0, 0, 0);
                contentTV.setVisibility(View.GONE);
                errorTV.setVisibility(View.GONE);
                break;
            // Content look: wrap-content height, 12sp title with a 10dp top margin. removeRule
            // drops the centering that an earlier empty-mode bind may have added to this recycled
            // title.
            case CONTENT_MODE: // 内容
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) title.getLayoutParams();
                lp0.removeRule(RelativeLayout.CENTER_VERTICAL);
                lp0.setMargins(0, UIUtil.dip2px(mContext, 10f), 0, 0);
                contentTV.setVisibility(View.VISIBLE);
                errorTV.setVisibility(View.GONE);
                break;
            // Error look: same layout as content but with a 16sp title, and the error text shown
            // in place of the content.
            case ERROR_MODE: // 错误
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) title.getLayoutParams();
                layoutParams2.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams2.setMargins(0, UIUtil.dip2px(mContext, 10f), 0, 0);
                contentTV.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Read by convert through getValue; setting it does not rebind rows by itself.
     */
    public void setTourOptionsInfo(TourOptionsInfo tourOptionsInfo) {
        this.tourOptionsInfo = tourOptionsInfo;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    /**
     * A null argument throws NullPointerException at length(). A 19-character value keeps its
     * first 10 characters, and a 7-character one is stored as is.
     */
    public void setDepartureDate(String departureDate) {
        // 只保留前 10 个字符（日期部分）
        this.departureDate = departureDate.length() >= 10 ? departureDate.substring(0, 10) : departureDate;
    }
}
