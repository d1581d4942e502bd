/*
 * Lists travellers for passport entry, either as room headers each followed by that room's
 * passengers or as a flat list of passengers. The constructor calls initPassenger once, which
 * walks the shared traveller detail singletons and gives every row a position, filling maps from
 * position to room number, passenger, passenger index and room index. getView reads those maps to
 * draw rows, and tapping a passenger row opens BookPassPortActivity for a result with those
 * indexes. The edited passenger comes back through refreshPassenger, which replaces the entry at
 * the last tapped position.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalix.common.R;
import com.galvalix.common.utils.ToastUtil;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.Passport;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.main.BookPassPortActivity;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelTools;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPassPort extends BaseAdapter {
    private static final int TYPE_TEXT_CONTENT = 0;
    private static final int TYPE_PEOPLE = 1;

    private Context mContext;
    private LayoutInflater inflater;
    private TourOptionsInfo tourOptionsInfo;
    /**
     * Running row position while initPassenger fills the maps; once it finishes it equals the
     * number of rows built.
     */
    private int index = 0;
    /**
     * Passenger's index within its room in room mode, or within the whole list otherwise; it is
     * reset to zero at each room.
     */
    private int passengerIndex = 0;
    /**
     * Starts at -1 because it is incremented before a room's passengers are added, which makes the
     * first room index 0.
     */
    private int roomIndex = -1;
    private boolean isRoomType;
    /**
     * Keys are the row positions of room headers; getItemViewType treats any position found here
     * as a header.
     */
    private Map<Integer, String> roomsMap = new HashMap<>();
    private Map<Integer, Passenger> passengersMap = new HashMap<>();
    private Map<Integer, Integer> passengerIndexMap = new HashMap<>();
    private Map<Integer, Integer> roomIndexMap = new HashMap<>();
    /**
     * Position of the last tapped passenger row, or -1 until one is tapped; refreshPassenger
     * writes to this position.
     */
    private int clickPosition = -1;
    Drawable drawableArrow;

    public AdapterPassPort(Context context, TourOptionsInfo tourOptionsInfo) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.tourOptionsInfo = tourOptionsInfo;
        isRoomType = tourOptionsInfo.isRoomType();

        // The gray right-angle icon, sized by the space7 dimension, is built once here and reused
        // at the end of every passenger row.
        Resources res = mContext.getResources();
        int dimen = (int) res.getDimension(R.dimen.space7);
        int grayColor = res.getColor(com.quarevel.main.R.color.gray_pic);
        drawableArrow = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_angle_right, grayColor, dimen);

        initPassenger();
    }

    private void initPassenger() {
        Boolean isIDOrPassport = tourOptionsInfo.isIDOrPassport();
        if (isRoomType) {
            List<Room> roomList = RoomTravelerDetailEntry.getInstance().getRooms();
            // With two rooms holding two passengers and one passenger, positions become 0 header,
            // 1 and 2 passengers with indexes 0 and 1 in room 0, 3 header, and 4 passenger with
            // index 0 in room 1.
            for (Room room : roomList) {
                roomsMap.put(index++, String.valueOf(room.getRoom_no()));
                passengerIndex = 0;
                roomIndex++;
                List<Passenger> passengerList = room.getPassengers();
                // Passengers are sorted by their natural order before positions are given, so row
                // order and the indexes sent to the passport screen follow that order.
                Collections.sort(passengerList);
                for (Passenger passenger : passengerList) {
                    passengersMap.put(index++, initPassengerPassport(passenger, isIDOrPassport));
                    // The put above already advanced index, so index - 1 is the position just
                    // given to this passenger.
                    passengerIndexMap.put(index - 1, passengerIndex++);
                    roomIndexMap.put(index - 1, roomIndex);
                }
            }
        } else {
            // Without rooms there are no headers, so each passenger's position equals its
            // passenger index and roomIndexMap stays empty.
            List<Passenger> passengerList = PeopleTravelerDetailEntry.getInstance().getPassengers();
            Collections.sort(passengerList);
            for (Passenger passenger : passengerList) {
                passengersMap.put(index++, initPassengerPassport(passenger, isIDOrPassport));
                passengerIndexMap.put(index - 1, passengerIndex++);
            }
        }
    }

    /**
     * Attaches a new Passport whose distinguish_passport is "1" when the tour takes an ID or
     * passport and "0" otherwise, and returns the same passenger object.
     */
    private Passenger initPassengerPassport(Passenger passenger, Boolean isIDOrPassport) {
        Passport psp = new Passport();
        if (isIDOrPassport) {
            psp.setDistinguish_passport("1");
        } else {
            psp.setDistinguish_passport("0");
        }
        passenger.setPassport(psp);
        return passenger;
    }

    @Override
    public int getCount() {
        // The count must match the positions initPassenger filled: one per room plus one per
        // person, with people counted from the tour options rather than from the passenger lists.
        if (isRoomType)
            return RoomTravelerDetailEntry.getInstance().getRooms().size() + tourOptionsInfo.getNumberOfPeople();
        else
            return tourOptionsInfo.getNumberOfPeople();
    }

    @Override
    public Object getItem(int position) {
        // Rows are looked up by position in the maps, so the position itself serves as both item
        // and id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle header rows and passenger rows separately, so a
        // convertView's tag matches the holder type cast below.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return roomsMap.containsKey(position) ? TYPE_TEXT_CONTENT : TYPE_PEOPLE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        ViewHolderRoom holderRoom = null;
        ViewHolderPeople holderPeople = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_TEXT_CONTENT:
                    convertView = inflater.inflate(com.quarevel.main.R.layout.item_textview, parent, false);
                    TextView textView = (TextView) convertView.findViewById(com.quarevel.main.R.id.item_textview_tv_text);
                    holderRoom = new ViewHolderRoom(textView);
                    convertView.setTag(holderRoom);
                    break;
                case TYPE_PEOPLE:
                    convertView = inflater.inflate(com.quarevel.main.R.layout.item_passport_people, parent, false);
                    TextView textViewPeople = (TextView) convertView.findViewById(com.quarevel.main.R.id.booking_detail_content);
                    holderPeople = new ViewHolderPeople(textViewPeople);
                    convertView.setTag(holderPeople);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_TEXT_CONTENT:
                    holderRoom = (ViewHolderRoom) convertView.getTag();
                    break;
                case TYPE_PEOPLE:
                    holderPeople = (ViewHolderPeople) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_TEXT_CONTENT:
                // Header text is the localized room label followed directly by the room number.
                holderRoom.roomInfo.setText(QuareVelTools.getResourcesStringByResId(mContext, "room") + roomsMap.get(position));
                break;
            case TYPE_PEOPLE:
                Passenger passenger = passengersMap.get(position);
                String name = passenger.getName();
                // With no name yet only the traveller type shows; otherwise the type, two spaces
                // and the name.
                if (TextUtils.isEmpty(name)) {
                    holderPeople.peopleType.setText(passenger.getDisplayType(mContext));
                } else {
                    holderPeople.peopleType.setText(passenger.getDisplayType(mContext) + "  " + name);
                }
                holderPeople.peopleType.setCompoundDrawables(null, null, drawableArrow, null);
                // A new listener is set on each bind, so it captures this row's position rather
                // than the one a recycled view showed before.
                holderPeople.peopleType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BookPassPortActivity.class);
                        // Recorded before the index check; refreshPassenger later writes the
                        // returned passenger to this position.
                        clickPosition = position;
                        // A position lacking its passenger index, or in room mode its room index,
                        // shows an error toast instead of opening the passport screen.
                        if (passengerIndexMap.get(position) == null || (isRoomType && roomIndexMap.get(position) == null)) {
                            ToastUtil.showShortToast(mContext.getString(com.quarevel.main.R.string.error_msg_finish));
                            return;
                        }
                        // The extras tell BookPassPortActivity which passenger, and in room mode
                        // which room, to edit; starting it needs mContext to be an Activity, and
                        // the result arrives with request code 1.
                        intent.putExtra("PassengerIndex", passengerIndexMap.get(position));
                        intent.putExtra("RoomIndex", roomIndexMap.get(position));
                        intent.putExtra("isRoomType", tourOptionsInfo.isRoomType());
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Caches the passenger row's text view, which carries the type, name, arrow icon and click
     * handler.
     */
    static class ViewHolderPeople {
        TextView peopleType;

        ViewHolderPeople(TextView peopleType) {
            this.peopleType = peopleType;
        }

        ViewHolderPeople() {
        }
    }

    static class ViewHolderRoom {
        TextView roomInfo;

        ViewHolderRoom(TextView roomInfo) {
            this.roomInfo = roomInfo;
        }
    }

    /**
     * Does nothing until a passenger row has been tapped; after that it stores the passenger at
     * that position and redraws the list.
     */
    public void refreshPassenger(Passenger passenger) {
        if (clickPosition != -1) {
            passengersMap.put(clickPosition, passenger);
            this.notifyDataSetChanged();
        }
    }

}
