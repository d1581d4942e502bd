/*
 * A list adapter that shows one check-in row per room, with first name, last name and gender
 * fields. Every edit is written straight into the CheckIn entries held by the shared
 * ArrayOfCheckIn singleton. The constructors set the row count from either a room list or a room
 * number, and they seed that shared list with one CheckIn per room only when the list is empty.
 * getView binds each recycled row to its position in a fixed order: room label, room summary, room
 * type, then the stored names and gender, and only after that the per-position NameTextWatchers.
 * Gender is chosen in a single-choice dialog that updates both the same CheckIn and the row's
 * label. Rows index the shared list by position, so it must hold an entry for every position up to
 * getCount().
 */
package com.galvalix.common.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.entry.ArrayOfCheckIn;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.entry.xmlModel.ArrayOfRoomInfo;
import com.galvalix.common.entry.CheckIn;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.xmlModel.RoomInfo;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;

public class HotelCheckInInfoAdapter extends BaseAdapter {


    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    final static class ViewHolder {

        TextView item_tv_room;
        TextView item_tv_info;
        TextView item_tv_first_name;
        TextView item_tv_last_name;
        TextView item_tv_room_type;
        LinearLayout item_ll_gender;
        ImageView item_tv_down;
        TextView item_tv_gender;
        TextView item_tv_tag;
        // the watchers this row's fields carry, for the position it shows
        NameTextWatcher firstNameTextWatcher;
        NameTextWatcher lastNameTextWatcher;

    }

    private Context mContext;
    private List<BaseRoom> rooms;
    /**
     * Used as the row count only when rooms is null.
     */
    private int roomNum;
    private String roomTag;
    private String firstNameTag;
    private String lastNameTag;
    private String genderTag;
    /**
     * maleTag and femaleTag are both display labels and the gender values stored in CheckIn, and
     * createListDialog compares stored values against maleTag.
     */
    private String maleTag;
    private String femaleTag;
    private String cancelTag;
    /**
     * The shared singleton that holds the entered names, so values survive across adapters built
     * on the same singleton.
     */
    private ArrayOfCheckIn arrayOfCheckInName;


    public HotelCheckInInfoAdapter(Context context, List<BaseRoom> rooms,
                                   String roomTag, String firstNameTag, String lastNameTag,
                                   String genderTag, String maleTag, String femaleTag, String cancelTag){
        this.mContext = context;
        this.rooms = rooms;
        this.roomTag = roomTag;
        this.firstNameTag = firstNameTag;
        this.lastNameTag = lastNameTag;
        this.genderTag = genderTag;
        this.maleTag = maleTag;
        this.femaleTag = femaleTag;
        this.cancelTag = cancelTag;

        // Seeding happens only when the shared list is empty, so names already entered are kept;
        // for example, 3 rooms and an empty list give 3 CheckIn entries, each with gender maleTag.
        arrayOfCheckInName = ArrayOfCheckIn.getInstance();
        if (rooms != null && rooms.size() != 0) {
            List<CheckIn> checkInNames = arrayOfCheckInName.getCheckInNames();
            if (checkInNames == null || checkInNames.size() == 0) {
                for (int i = 0; i < rooms.size(); i++) {
                    CheckIn checkInName = new CheckIn();
                    checkInName.setGender(maleTag);
                    arrayOfCheckInName.getCheckInNames().add(checkInName);
                }
            }
        }


    }
    public HotelCheckInInfoAdapter(Context context, int roomNum, String roomTag, String firstNameTag, String lastNameTag,
                                   String genderTag, String maleTag, String femaleTag, String cancelTag){
        this.mContext = context;
        this.roomNum = roomNum;
        this.roomTag = roomTag;
        this.firstNameTag = firstNameTag;
        this.lastNameTag = lastNameTag;
        this.genderTag = genderTag;
        this.maleTag = maleTag;
        this.femaleTag = femaleTag;
        this.cancelTag = cancelTag;

        arrayOfCheckInName = ArrayOfCheckIn.getInstance();
        // With zero rooms the adapter seeds nothing and leaves the shared list as it is.
        if (roomNum == 0) {
            return;
        }
        List<CheckIn> checkInNames = arrayOfCheckInName.getCheckInNames();
        if (checkInNames == null || checkInNames.size() == 0) {
            for (int i = 0; i < roomNum; i++) {
                CheckIn checkInName = new CheckIn();
                checkInName.setGender(maleTag);
                arrayOfCheckInName.getCheckInNames().add(checkInName);
            }
        }
    }


    @Override
    public int getCount() {
        // A non-null room list takes precedence over roomNum.
        return rooms != null ? rooms.size() : roomNum;
    }

    @Override
    public Object getItem(int position) {
        // Returns the guest entry for the row, not the room.
        return arrayOfCheckInName.getCheckInNames().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only content that is the same for every row is set here: the down icon, the red-asterisk
        // hints and the gender caption.
        if (convertView == null) {
            holder = new ViewHolder();
            int color = mContext.getResources().getColor(R.color.gray_pic);
            Drawable icon_down = DrawableTools.getIconsDrawable(mContext,
                    FontAwesome.Icon.faw_angle_down, color, 13);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_hotel_checkin_name, parent, false);

            holder.item_tv_room = (TextView) convertView.findViewById(R.id.item_tv_room);
            holder.item_tv_info = (TextView) convertView.findViewById(R.id.item_tv_info);
            holder.item_tv_room_type = (TextView) convertView.findViewById(R.id.item_tv_room_type);
            holder.item_tv_gender = (TextView) convertView.findViewById(R.id.item_tv_gender);
            // This is a first value only; the bind below overwrites it with the stored gender.
            holder.item_tv_gender.setText(maleTag);
            holder.item_tv_down = (ImageView) convertView.findViewById(R.id.item_tv_down);
            holder.item_tv_down.setImageDrawable(icon_down);

            holder.item_tv_first_name = (TextView) convertView.findViewById(R.id.item_tv_first_name);
            holder.item_tv_last_name = (TextView) convertView.findViewById(R.id.item_tv_last_name);
            // Html.fromHtml turns the red "* " prefix into styled text that marks the field as
            // required.
            String str1 = "<font color='#ff0000'>* </font>"+firstNameTag;
            String str2 = "<font color='#ff0000'>* </font>"+lastNameTag;
            holder.item_tv_first_name.setHint(Html.fromHtml(str1));
            holder.item_tv_last_name.setHint(Html.fromHtml(str2));
            holder.item_tv_tag = (TextView) convertView.findViewById(R.id.item_tv_tag);
            String str = "<font color='#ff0000'>* </font>"+genderTag;
            holder.item_tv_tag.setText(Html.fromHtml(str));


            holder.item_ll_gender = (LinearLayout) convertView.findViewById(R.id.item_ll_gender);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Room numbers start at 1, so position 0 shows roomTag + ":1".
        holder.item_tv_room.setText(roomTag + String.format(":%d", position + 1));

        HotelForm hotelForm = HotelForm.getInstance();
        String roomInfo = hotelForm.getRoomInfo();
        // The room info string is parsed again on every bind, and get(position) expects one
        // RoomInfo per row; the device language picks the Chinese or English summary.
        if(!TextUtils.isEmpty(roomInfo)){
            ArrayOfRoomInfo baseRoom = HotelUtils.getRoomInfo(roomInfo);
            RoomInfo room = baseRoom.getRoomInfo().get(position);
            String reviewRoomInfo = null;
            if (LanguageUtils.isChinese()) {
                reviewRoomInfo = HotelUtils.getCnReviewRoomInfo(room);
            } else {
                reviewRoomInfo = HotelUtils.getEnReviewRoomInfo(room);
            }
            if (!TextUtils.isEmpty(reviewRoomInfo)) {
                holder.item_tv_info.setText(reviewRoomInfo);
            } else {
                holder.item_tv_info.setText("");
            }

        }

        // roomtype
        if (rooms != null && !TextUtils.isEmpty(rooms.get(position).getRoomType())) {
            holder.item_tv_room_type.setText("Type:" + rooms.get(position).getRoomType());
            holder.item_tv_room_type.setVisibility(View.VISIBLE);
        } else {
            holder.item_tv_room_type.setVisibility(View.GONE);
        }
        // Detaches this row's watchers from the position it showed before, so that neither the
        // names filled in below nor later typing reach another room's guest.
        if(holder.firstNameTextWatcher!=null){
            holder.item_tv_first_name.removeTextChangedListener(holder.firstNameTextWatcher);
        }
        if(holder.lastNameTextWatcher!=null){
            holder.item_tv_last_name.removeTextChangedListener(holder.lastNameTextWatcher);
        }
        // The listener is rebuilt on every bind so that it carries this row's current position and
        // holder.
        holder.item_ll_gender.setOnClickListener(new GenderOnClickListener(holder,position));

        //name
        CheckIn checkInName = arrayOfCheckInName.getCheckInNames().get(position);
        // No watcher is attached at this point, so these setText calls do not write back into the
        // shared list.
        if (checkInName != null) {
            String firstName = checkInName.getFirstName();
            String lastName = checkInName.getLastName();

            if (firstName != null && !firstName.equals("")) {
                holder.item_tv_first_name.setText(firstName);
            } else {
                holder.item_tv_first_name.setText("");
            }
            if (lastName != null && !lastName.equals("")) {
                holder.item_tv_last_name.setText(lastName);
            } else {
                holder.item_tv_last_name.setText("");
            }
            holder.item_tv_gender.setText(checkInName.getGender());
        }

        // Tag 0 edits the first name and tag 1 the last name; the watchers are attached only after
        // the fields are filled, so that filling them fires no write.
        holder.firstNameTextWatcher= new NameTextWatcher(position,0);
        holder.lastNameTextWatcher = new NameTextWatcher(position,1);

        holder.item_tv_first_name.addTextChangedListener(holder.firstNameTextWatcher);
        holder.item_tv_last_name.addTextChangedListener(holder.lastNameTextWatcher);


        return convertView;
    }


    public class GenderOnClickListener implements View.OnClickListener{

        private ViewHolder mViewHolder;
        private int position;

        GenderOnClickListener(ViewHolder viewHolder,int position){
            this.mViewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            createListDialog(mContext,position,mViewHolder);
        }
    }


    /**
     * Copies a field's final text into the CheckIn at its position after each change; the other
     * two callbacks are left empty.
     */
    class NameTextWatcher implements TextWatcher {

        private int position;
        private int tag;

        NameTextWatcher(int position,int tag){
            this.position = position;
            this.tag = tag;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s==null) return;

            if(tag == 0) {
                arrayOfCheckInName.getCheckInNames().get(position).setFirstName(s.toString());
            }else if(tag == 1){
                arrayOfCheckInName.getCheckInNames().get(position).setLastName(s.toString());
            }

        }
    }

    /**
     * Opens a single-choice gender dialog; choosing an item stores gender[which], shows it on the
     * row and closes the dialog, while the cancel button changes nothing.
     */
    private void createListDialog(Context context, final int position, final ViewHolder holder) {
        final String[] gender = {
                maleTag, femaleTag
        };
        // Index 0 (maleTag) is preselected unless the stored gender differs from maleTag, so any
        // other value selects index 1; the stored gender must be non-null because equals is called
        // on it.
        int tempPosition = 0;
        if(!arrayOfCheckInName.getCheckInNames().get(position).getGender().equals(maleTag)){
            tempPosition = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(gender, tempPosition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                arrayOfCheckInName.getCheckInNames().get(position).setGender(gender[which]);
                String g = arrayOfCheckInName.getCheckInNames().get(position).getGender();
                holder.item_tv_gender.setText(g);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(cancelTag,null);
        builder.show();
    }


}
