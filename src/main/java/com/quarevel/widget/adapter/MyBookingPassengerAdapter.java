/*
 * Shows a checkable list in which row 0 is a title string and the later rows are Room or Passenger
 * objects. The checked row positions are kept in selectItems. getView binds each row from that set
 * and sends taps to setCheckedChanged, which updates the set and then calls notifyDataSetChanged
 * so every row redraws from it. In room-based mode, checking a room also checks the passengers
 * that follow it, and the title row stands for all rows. setChecked turns checking on or off and
 * seeds the set, and getSelectItems hands back the set itself.
 */
package com.quarevel.widget.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyBookingPassengerAdapter extends BaseAdapter {


    private BaseActivity mContext;
    private boolean canChecked;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ROOM = 1;
    private static final int TYPE_PASSENGER = 2;
    private List<Object> list = new ArrayList<>();
    /**
     * Holds Integer row positions and is queried with autoboxed ints, so a set passed to
     * setChecked must contain Integer values for its rows to show as checked.
     */
    private HashSet selectItems = new HashSet();
    private String selectFlightInfo;
    private String room;
    boolean isRoomBase;
    Drawable drawable;
    /**
     * Row count is fixed from list.size() at construction, so later changes to the list are not
     * seen by getCount or by the loops in setCheckedChanged.
     */
    int countSize;

    public static final String TRAVELTITLE = "travelDescription";

    public MyBookingPassengerAdapter(BaseActivity context, List<Object> list, boolean isRoombase) {
        this.mContext = context;
        this.list = list;
        this.isRoomBase = isRoombase;
        selectItems.clear();
        countSize = list.size();

        int color = context.getResources().getColor(R.color.themeColor);
        int mHeight = (int) context.getResources().getDimension(com.galvalix.common.R.dimen.space7);
        // Check icon in the theme color, sized by the space7 dimension. It is drawn beside a
        // checked box and removed for an unchecked one.
        drawable = DrawableTools.getIconsDrawable(context, CommunityMaterial.Icon.cmd_check, color, mHeight);

        selectFlightInfo = BaseActivity.getResourcesStringByResId(mContext, "selectFlightInfo");
        room = BaseActivity.getResourcesStringByResId(mContext, "room");
    }

    @Override
    public int getCount() {
        return countSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object object = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Every row type uses this one layout; only the text, the description and the check
            // state differ from row to row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mybook_editflight_expand, parent, false);
            RelativeLayout linear = (RelativeLayout) convertView.findViewById(com.galvalix.common.R.id.linear);
            TextView textView = (TextView) convertView.findViewById(R.id.item_name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            TextView item_des = (TextView) convertView.findViewById(R.id.item_des);
            holder = new ViewHolder(textView, checkBox, linear, item_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == TYPE_PASSENGER) {
            Passenger passenger = (Passenger) object;
            holder.textView.setText(passenger.getName());
            // The description reads "CN:" followed by the passenger's cn, type and gender, joined
            // by commas.
            holder.item_des.setText("CN:" + passenger.getCn() + "," + passenger.getType() + "," + passenger.getGender());
            holder.item_des.setVisibility(View.VISIBLE);
        } else if (type == TYPE_ROOM) {
            Room room1 = (Room) object;
            holder.textView.setText(room + " " + room1.getRoom_no());
        }
        if (type == TYPE_TITLE) {
            holder.textView.setText((String) object);
        }
        // isAction is what a tap will do: true selects a row that is unchecked now, false
        // deselects a checked one. It is captured at bind time, so it matches the state of the
        // last redraw.
        final boolean isAction;
        if (selectItems.contains(position)) {
            isAction = false;
            holder.checkBox.setChecked(true);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
        } else {
            isAction = true;
            holder.checkBox.setChecked(false);
            holder.checkBox.setCompoundDrawables(null, null, null, null);
        }
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While checking is disabled, a tap only shows the selectFlightInfo toast.
                if (canChecked) {
                    setCheckedChanged(position, isAction);
                } else {
                    AppTools.showCenterToast(mContext, selectFlightInfo, Toast.LENGTH_LONG);
                }
            }
        });
        return convertView;
    }

    /**
     * Adds position_index to selectItems when isSelected is true and removes it otherwise, applies
     * the group rules, then redraws. Example with countSize 4 (a title and three passengers): rows
     * 1 and 2 are checked, and selecting row 3 makes the set size 3, which equals countSize - 1,
     * so setAllSelected(true) checks the title as well.
     */
    private void setCheckedChanged(int position_index, boolean isSelected) {
        if (isSelected) {
            selectItems.add(position_index);
            if (position_index == 0) {
                setAllSelected(true);
                return;
            }
            // Once every row but one is selected, setAllSelected adds the remaining row, which is
            // normally the title.
            if (selectItems.size() == (countSize - 1)) {
                setAllSelected(true);
                return;
            }
            if (isRoomBase) {
                if (getItemViewType(position_index) == TYPE_PASSENGER) {
                    // the room row is selected only once all of its passengers are selected
                    for (int i = position_index + 1; i < countSize; i++) {
                        if (getItemViewType(i) == TYPE_PASSENGER) {
                            if (!selectItems.contains(i)) {
                                MyBookingPassengerAdapter.this.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            break;
                        }
                    }
                    // The backward scan stops before row 0, so it never reaches the title. The
                    // first non-passenger row it meets is added only if every passenger scanned on
                    // the way was checked.
                    for (int i = position_index - 1; i > 0; i--) {
                        if (getItemViewType(i) == TYPE_PASSENGER) {
                            if (!selectItems.contains(i)) {
                                MyBookingPassengerAdapter.this.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            selectItems.add(i);
                            break;
                        }

                    }
                } else if (getItemViewType(position_index) == TYPE_ROOM) {
                    // Selecting a room checks the run of passenger rows directly below it, up to
                    // the next room or the end of the list.
                    for (int i = position_index + 1; i < countSize; i++) {
                        if (getItemViewType(i) == TYPE_PASSENGER) {
                            selectItems.add(i);
                        } else {
                            break;
                        }
                    }
                }
            }

            // Checked again because the group rules above may have completed the selection.
            if (selectItems.size() == (countSize - 1)) {
                setAllSelected(true);
                return;
            }
        } else {
            selectItems.remove(position_index);
            if (position_index == 0) {
                setAllSelected(false);
                return;
            }
            // Any deselection below the title also clears the title, since not every row is
            // selected any more.
            selectItems.remove(0);
            if (isRoomBase) {
                if (getItemViewType(position_index) == TYPE_PASSENGER) {
                    // Unchecking a passenger clears the nearest room row above it.
                    for (int i = position_index - 1; i > 0; i--) {
                        if (getItemViewType(i) == TYPE_ROOM) {
                            selectItems.remove(i);
                            break;
                        }
                    }
                } else if (getItemViewType(position_index) == TYPE_ROOM) {
                    // Unchecking a room clears the consecutive passenger rows below it.
                    for (int i = position_index + 1; i < countSize; i++) {
                        if (getItemViewType(i) == TYPE_PASSENGER) {
                            selectItems.remove(i);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        MyBookingPassengerAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the title whatever object it holds. Any other row is a room if it is a Room
        // instance and a passenger otherwise.
        if (position == 0) {
            return TYPE_TITLE;
        }
        if (list.get(position) instanceof Room) {
            return TYPE_ROOM;
        } else {
            return TYPE_PASSENGER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // a list without rooms still numbers its passengers TYPE_PASSENGER (2)
        return 3;
    }

    /**
     * Replaces the selection. The set is cleared first and the given positions are copied in only
     * when checking is enabled, so disabling checking also empties the selection.
     */
    public void setChecked(boolean canChecked, HashSet selectItems) {
        this.canChecked = canChecked;
        this.selectItems.clear();
        if (canChecked) {
            this.selectItems.addAll(selectItems);
        }
        MyBookingPassengerAdapter.this.notifyDataSetChanged();
    }

    /**
     * true adds every position from 0 to countSize - 1, false empties the set, and both cases
     * redraw.
     */
    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            for (int i = 0; i < countSize; i++) {
                this.selectItems.add(i);
            }
        } else {
            this.selectItems.clear();
        }
        MyBookingPassengerAdapter.this.notifyDataSetChanged();

    }

    /**
     * Returns the live set rather than a copy, so changes the caller makes show up at the
     * adapter's next redraw.
     */
    public HashSet getSelectItems() {
        return selectItems;
    }

    class ViewHolder {
        TextView textView;
        CheckBox checkBox;
        RelativeLayout linear;
        TextView item_des;

        ViewHolder(TextView textView, CheckBox checkBox, RelativeLayout linear, TextView item_des) {
            this.textView = textView;
            this.checkBox = checkBox;
            this.linear = linear;
            this.item_des = item_des;
        }
    }
}
