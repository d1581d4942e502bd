/*
 * Shows hotel room types as an expandable list. Each group row shows a room's name, price, saving
 * and a book button, and each group has exactly one child with board options, promotion,
 * cancellation policy, special remarks and facilities. The policy is fetched lazily: binding a
 * child with no cached text starts a PolicyAsyncTask, which snapshots the adapter's key fields
 * when created, calls the web service off the main thread, and fills policyMap and
 * policyPositionMap on the main thread. Later binds reuse that cached text, and the book button
 * passes the group's cached policy to OnBookClickListener.
 */
package com.galvalix.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.ArrayOfBorad;
import com.galvalix.common.entry.hotelModel.ArrayOfRoomType;
import com.galvalix.common.entry.hotelModel.Borad;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelPolicy;
import com.galvalix.common.entry.hotelModel.RoomType;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.MatchHtmlElementAttrValue;
import com.galvalix.common.webservice.HotelSearchWebService;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomTypeExpListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<RoomType> roomTypeList;
    private LayoutInflater inflater;
    private int orangeColor;
    private Drawable redCheck;
    private Drawable drawableInfo;
    private float textSize;
    private ArrayOfRoomType arrayOfRoomType;
    /**
     * Cache keyed by "group,child"; it holds either a cancellation policy or an error text from
     * the service, and a key present here is not fetched again.
     */
    private HashMap<String, String> policyMap = null;
    /**
     * Keyed by group position and filled only when a policy came back without an error; its
     * presence makes getChildView show the plain li list rather than HTML, and the book click
     * reads its value.
     */
    private HashMap<Integer, String> policyPositionMap = null;
    private String hotelId;
    private String roomTypeId;
    private String checkIn;
    private String checkOut;
    /**
     * key, keyGroupPosition and roomTypeId are overwritten on every child bind; PolicyAsyncTask
     * copies them when it is created.
     */
    private String key ;
    private int keyGroupPosition;
    /**
     * busPrice, night and roomNum are set only in bus-hotel mode and are read only in that mode.
     */
    private Double busPrice;
    private Hotel hotel;

    /**
     * Set by setStr and never cleared; from then on, every bind overwrites the book button text
     * and the policy label.
     */
    private boolean isChangeStr;
    private String bookStr;
    private String policyStr;
    private String strSave;

    int night;
    int roomNum;
    private boolean isBusHotel;

    /**
     * In bus-hotel mode, priceStr must parse as a double, since Double.valueOf throws otherwise;
     * the nights and room count come from the HotelForm singleton. The hotel's room types and base
     * info are dereferenced here, so they must be present.
     */
    public RoomTypeExpListViewAdapter(Context context, Hotel hotel, String checkInDate, String checkOutDate, String priceStr, boolean isBusHotel) {
        this.mContext = context;
        this.hotel = hotel;
        this.isBusHotel = isBusHotel;
        HotelForm hotelForm = HotelForm.getInstance();
        if (isBusHotel) {
            this.busPrice = Double.valueOf(priceStr);
            this.night = Integer.valueOf(hotelForm.getNights());
            this.roomNum = hotelForm.getRoomNum();
        }
        this.arrayOfRoomType = hotel.getRoomTypes();
        this.roomTypeList = arrayOfRoomType.getRoomTypes();
        policyMap = new HashMap<>();
        policyPositionMap = new HashMap<>();
        this.checkIn = checkInDate;
        this.checkOut = checkOutDate;
        hotelId = hotel.getHotelDescriptionExt().getHotelBaseInfo().getHotelID();
        inflater = LayoutInflater.from(mContext);
        Resources resources = mContext.getResources();
        orangeColor = resources.getColor(R.color.darkerOrange);
        textSize = mContext.getResources().getDimension(R.dimen.textXs);

        redCheck = resources.getDrawable(R.drawable.red_check);
        // setCompoundDrawables uses the drawable's own bounds, so without these bounds the check
        // would not show.
        redCheck.setBounds(0, 0, redCheck.getIntrinsicWidth(), redCheck.getIntrinsicHeight());

        drawableInfo = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_info_circle, resources.getColor(R.color.themeColor), 13);

        if (LanguageUtils.isChinese()) {
            strSave = resources.getString(R.string.save_zh);

        } else {
            strSave = resources.getString(R.string.save_en);
        }

    }

    /**
     * Does not notify the list, so rows already on screen keep their old text until they are
     * rebound.
     */
    public void setStr(String bookStr, String policyStr){
        isChangeStr = true;
        this.bookStr = bookStr;
        this.policyStr = policyStr;
    }

    @Override
    public int getGroupCount() {
        return roomTypeList == null ? 0 : roomTypeList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        //policy
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return roomTypeList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup viewGroup) {
        ViewHolderGroup holder = null;
        final RoomType roomType = roomTypeList.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel_room_type, null);
            holder = new ViewHolderGroup();
            holder.itemRel = (RelativeLayout) convertView.findViewById(R.id.item_rel);
            holder.tvRoomType = (TextView) convertView.findViewById(R.id.roomType);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.price);
            holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            holder.tvBook = (TextView) convertView.findViewById(R.id.book);
            holder.imgTips = (ImageView) convertView.findViewById(R.id.img_i);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        if (isChangeStr){
            holder.tvBook.setText(bookStr);
        }
        holder.imgTips.setImageDrawable(drawableInfo);
        holder.tvRoomType.setText(roomType.getRoomName());
        String noDiscountRoomPrice;
        final String roomPrice;
        // In bus mode, the saving comes from HotelUtils.getSavePrice formatted to two decimals
        // (12.5 becomes "12.50"), and the shown price from getDiscountPackagePrice using busPrice;
        // otherwise both strings come straight from the RoomType.
        if (isBusHotel) {
            Double savePriceDouble = HotelUtils.getSavePrice(roomType, night, roomNum);
            noDiscountRoomPrice = String.format("%.2f", savePriceDouble);
            roomPrice = HotelUtils.getDiscountPackagePrice(roomType, night, roomNum, busPrice, savePriceDouble);
        } else {
            noDiscountRoomPrice = roomType.getNoDiscountRoomPrice();
            roomPrice = roomType.getRoomPrice();
        }

        final String finalNoDiscountRoomPrice = noDiscountRoomPrice;
        // The listener is recreated on each bind, so it captures this row's room and prices; the
        // policy, though, is looked up at click time, so a policy loaded after binding is still
        // passed.
        holder.tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBookClickListener != null) {
                    Boolean select = false;
                    // Map keys are unique, so at most one entry matches; without a match, the
                    // listener receives null as the policy.
                    for (Map.Entry<Integer, String> entry : policyPositionMap.entrySet()) {
                        if(entry.getKey().equals(groupPosition)){
                            select = true;
                            onBookClickListener.onBookClick(roomType, finalNoDiscountRoomPrice, roomPrice, entry.getValue());
                        }

                    }
                    if(!select){
                        onBookClickListener.onBookClick(roomType, finalNoDiscountRoomPrice, roomPrice, null);
                    }

                }
            }
        });

        holder.tvPrice.setText("$" + roomPrice);
        // In bus mode the formatted saving is never empty, so the saving line always shows.
        if (TextUtils.isEmpty(noDiscountRoomPrice)) {
            holder.tvDiscountPrice.setVisibility(View.GONE);
        } else {
            holder.tvDiscountPrice.setText(strSave + " $" + noDiscountRoomPrice);
            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    OnBookClickListener onBookClickListener;

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolderChild holder = null;
        // Written before anything else, so a PolicyAsyncTask created later in this call copies
        // this child's key, group and room id.
        key = groupPosition + "," + childPosition;
        keyGroupPosition = groupPosition;
        RoomType roomType = roomTypeList.get(groupPosition);
        roomTypeId = roomType.getRoomTypeId();
        ArrayOfBorad arrayOfBorad = roomType.getArrayOfBorad();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel_policy, null);
            holder = new ViewHolderChild();
            holder.discountInfo = (TextView) convertView.findViewById(R.id.discountInfo);
            holder.policy = (TextView) convertView.findViewById(R.id.policy);
            holder.policyContent = (TextView) convertView.findViewById(R.id.policyContent);
            holder.linBorad = (LinearLayout) convertView.findViewById(R.id.linBorad);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.ll_special_remarks = (LinearLayout) convertView.findViewById(R.id.ll_special_remarks);
            holder.tv_special_remarks = (TextView) convertView.findViewById(R.id.tv_special_remarks);
            holder.ll_room_facilities = (LinearLayout) convertView.findViewById(R.id.ll_room_facilities);
            holder.tv_room_facilities = (TextView) convertView.findViewById(R.id.tv_room_facilities);
            holder.tv_special_remarks_title = (TextView) convertView.findViewById(R.id.tv_special_remarks_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        if (isChangeStr){
            holder.policy.setText(policyStr);
        }
        // Clears the boards from the recycled view before adding this room's; otherwise rows would
        // accumulate.
        holder.linBorad.removeAllViews();
        if (arrayOfBorad != null) {
            List<Borad> boradList = arrayOfBorad.getBorads();
            if (boradList != null && boradList.size() > 0) {
                for (Borad borad : boradList) {
                    View v = inflater.inflate(R.layout.item_stextview, null);
                    TextView textView = (TextView) v.findViewById(R.id.text);
                    textView.setCompoundDrawables(null, null, redCheck, null);
                    textView.setTextColor(orangeColor);
                    textView.setText(borad.getBdname() + " ");
                    holder.linBorad.addView(textView);
                }

            }
        }
        if (roomType.getPromotion() != null) {
            holder.discountInfo.setVisibility(View.VISIBLE);
            holder.discountInfo.setText(roomType.getPromotion().getPromotionInfo() + " ");
        } else {
            holder.discountInfo.setVisibility(View.GONE);
        }

        // Cleared and re-tagged, so a task started for this view's previous child sees a different
        // tag and leaves the view alone.
        holder.policyContent.setText(null);
        holder.policyContent.setTag(key);
        holder.progressBar.setVisibility(View.GONE);
        String policy = policyMap.get(key);
        if (!TextUtils.isEmpty(policy)) {
            // The cached text is split into its li contents and joined with newlines, so ["A","B"]
            // shows as "A\nB". That form is used only when the group has a successful policy;
            // otherwise the cached text is an error and is rendered as HTML.
            List<String> policyList = MatchHtmlElementAttrValue.match(policy, "li");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < policyList.size(); i++) {
                if(i == policyList.size()-1){
                    buffer.append(policyList.get(i));
                    break;
                }else {
                    buffer.append(policyList.get(i)).append("\n");
                }

            }
            holder.policyContent.setText(policyPositionMap.containsKey(groupPosition) ? buffer : Html.fromHtml(policy));
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            // Both views are passed as parameters and read back in doInBackground; the network
            // call runs on AsyncTask's executor.
            new PolicyAsyncTask().execute(holder.policyContent, holder.progressBar);
        }
        if (LanguageUtils.isChinese()) {
            holder.tv_special_remarks_title.setText(mContext.getString(R.string.special_remarks_zh));
        } else {
            holder.tv_special_remarks_title.setText(mContext.getString(R.string.special_remarks_en));
        }
        if (hotel != null) {
            // Assumes getHotelDescriptionExt is non-null whenever hotel is.
            if (!TextUtils.isEmpty(hotel.getHotelDescriptionExt().getVoucher_remark())) {
                holder.ll_special_remarks.setVisibility(View.VISIBLE);
                holder.tv_special_remarks.setText(hotel.getHotelDescriptionExt().getVoucher_remark());
            } else {
                holder.ll_special_remarks.setVisibility(View.GONE);
            }

            if (roomType.getFacilities() != null && roomType.getFacilities().getFacility() != null && roomType.getFacilities().getFacility().size() > 0) {
                holder.ll_room_facilities.setVisibility(View.VISIBLE);
                // Facility names are joined with ", ", so Wifi and TV show as "Wifi, TV".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < roomType.getFacilities().getFacility().size(); i++) {
                    if (i == roomType.getFacilities().getFacility().size() - 1) {
                        buffer.append(roomType.getFacilities().getFacility().get(i).getName());
                        break;
                    } else {
                        buffer.append(roomType.getFacilities().getFacility().get(i).getName()).append(", ");
                    }
                }
                holder.tv_room_facilities.setText(buffer.toString());
            } else {
                holder.ll_room_facilities.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    class ViewHolderGroup {
        ImageView imgTips;
        RelativeLayout itemRel;
        TextView tvRoomType;
        TextView tvPrice;
        TextView tvDiscountPrice;
        TextView tvBook;
    }

    class ViewHolderChild {
        LinearLayout linBorad;
        TextView discountInfo;
        TextView policy;
        TextView policyContent;
        ProgressBar progressBar;
        LinearLayout ll_special_remarks;
        TextView tv_special_remarks;
        LinearLayout ll_room_facilities;
        TextView tv_room_facilities;
        TextView tv_special_remarks_title;
    }

    class PolicyAsyncTask extends AsyncTask<View, Void, String> {
        String result;
        TextView tvPolicy;
        ProgressBar progressBar;
        boolean isSuccess;
        /**
         * These initializers run when the task is created on the main thread, copying the
         * adapter's current key, group and room id so that later binds cannot change what this
         * task fetches or where it stores the result.
         */
        final String taskKey = key;
        final int taskGroupPosition = keyGroupPosition;
        final String taskRoomTypeId = roomTypeId;

        @Override
        protected String doInBackground(View... views) {
            tvPolicy = (TextView) views[0];
            progressBar = (ProgressBar) views[1];
            result = new HotelSearchWebService().getHotelPolicy(hotelId, taskRoomTypeId, checkIn, checkOut);
            // A non-empty response containing "Error" anywhere counts as a failure. Nothing is
            // cached then, so the next bind of that child starts another fetch.
            if (!TextUtils.isEmpty(result) && !result.contains("Error")) {
                isSuccess = true;
                return result;
            }
            isSuccess = false;
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the views are left untouched, as is a view rebound to another child.
            boolean isBound = taskKey.equals(tvPolicy.getTag());
            if (isSuccess) {
                if (s != null && !s.equals("")) {
                    // A response whose parsed error field is set still counts as loaded: the error
                    // is shown as HTML and cached under the key but not in policyPositionMap, so
                    // booking passes null for that group.
                    HotelPolicy policy = HotelUtils.getHotelPolicy(s);
                    String error = policy.getError();
                    if (error == null || error.equals("")) {
                        List<String> policyList = MatchHtmlElementAttrValue.match(policy.getCancellPolicy(), "li");
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < policyList.size(); i++) {
                            if(i == policyList.size()-1){
                                buffer.append(policyList.get(i));
                                break;
                            }else {
                                buffer.append(policyList.get(i)).append("\n");
                            }
                        }
                        if (isBound) {
                            tvPolicy.setText(buffer);
                        }
                        // Both maps are updated whether or not the view is still bound, so the
                        // next bind of this child shows the text from cache.
                        policyMap.put(taskKey, policy.getCancellPolicy());
                        policyPositionMap.put(taskGroupPosition, policy.getCancellPolicy());

                    } else {
                        if (isBound) {
                            tvPolicy.setText(Html.fromHtml(policy.getError()));
                        }
                        policyMap.put(taskKey, policy.getError());
                    }
                    if (isBound) {
                        progressBar.setVisibility(View.GONE);
                    }

                }
            }


        }
    }

    public interface OnBookClickListener {
        void onBookClick(RoomType roomType, String noDiscountRoomPrice, String roomPrice, String policyStr);
    }

}
