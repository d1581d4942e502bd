/*
 * Builds the rows of a traveler form in a ListView: each room's header row followed by that room's
 * passengers, or only passengers when the option is not room-based. The constructor gives every
 * row a position and records it in one of two maps, headers in textPositionsAndType and passengers
 * in peoplePosition. getItemViewType and getView look rows up by that position. Each passenger row
 * edits its Passenger directly: two text watchers write the names and a segment listener writes
 * the gender, and all are rebound to the row's current position when a view is recycled.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.main.R;
import com.quarevel.widget.MySegmentedGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourInfoAdapter extends BaseAdapter {

    private static final int TYPE_TEXT_CONTENT = 0;
    private static final int TYPE_PEOPLE = 1;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps a row position to the room number for header rows; any position not in this map is
     * treated as a passenger row.
     */
    private Map<Integer, String> textPositionsAndType = new HashMap<>();
    private Map<Integer, Passenger> peoplePosition = new HashMap<>();
    private TourOptionsInfo tourOptionsInfo;
    private NameTextWatcher firstNameTextWatcher;
    private NameTextWatcher lastNameTextWatcher;


    /**
     * Positions come from one running index. For example, rooms of two and one passengers give
     * header 0, passengers 1 and 2, header 3, passenger 4. Passengers are sorted in place by
     * Passenger's natural order before numbering.
     */
    public TourInfoAdapter(Context context, TourOptionsInfo tourOptionsInfo) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tourOptionsInfo = tourOptionsInfo;
        List<Passenger> passengers;
        int index = -1;
        if (tourOptionsInfo.isRoomType()) {
            for (Room room : RoomTravelerDetailEntry.getInstance().getRooms()) {
                index++;
                textPositionsAndType.put(index, String.valueOf(room.getRoom_no()));
                passengers = room.getPassengers();
                Collections.sort(passengers);
                for (Passenger passenger : passengers) {
                    peoplePosition.put(++index, passenger);
                }
            }
        } else {
            passengers = PeopleTravelerDetailEntry.getInstance().getPassengers();
            Collections.sort(passengers);
            for (Passenger passenger : passengers) {
                peoplePosition.put(++index, passenger);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 and 1, the values getItemViewType returns. The ListView then reuses a
        // convertView only for rows of the same type, which the casts from getTag depend on.
        return 2;
    }

    @Override
    public int getCount() {
        // Must equal the number of positions filled in the constructor, so getNumberOfPeople has
        // to match the total passenger count across rooms; for the example above it is 3 + 2 = 5.
        if (tourOptionsInfo.isRoomType()) {
            return tourOptionsInfo.getNumberOfPeople() + RoomTravelerDetailEntry.getInstance().getRooms().size();
        } else {
            return tourOptionsInfo.getNumberOfPeople();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (textPositionsAndType.containsKey(position)) {
            return TYPE_TEXT_CONTENT;
        }
        return TYPE_PEOPLE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHoldertext viewHoldertext = null;
        ViewHolderPeople viewHolderPeople = null;
        // New rows get their own listener bound to the position; recycled rows reuse the listener
        // stored on the view.
        GendersegmentListener segmentListener = null;

        if (convertView == null) {
            if (type == TYPE_TEXT_CONTENT) {
                convertView = inflater.inflate(R.layout.item_textview, parent, false);
                viewHoldertext = new ViewHoldertext();
                viewHoldertext.roomInfo = (TextView) convertView.findViewById(R.id.item_textview_tv_text);
                convertView.setTag(viewHoldertext);
            } else if (type == TYPE_PEOPLE) {
                convertView = inflater.inflate(R.layout.item_people_type, parent, false);
                viewHolderPeople = new ViewHolderPeople();
                viewHolderPeople.peopleType = (TextView) convertView.findViewById(R.id.itemPeopletype_tv_peoType);
                viewHolderPeople.firstName = (EditText) convertView.findViewById(R.id.itemPeopletype_et_first_name);
                viewHolderPeople.lastName = (EditText) convertView.findViewById(R.id.itemPeopletype_et_last_name);
                RadioButton male = (RadioButton) convertView.findViewById(R.id.itemPeopletype_rb_male);
                RadioButton female = (RadioButton) convertView.findViewById(R.id.itemPeopletype_rb_female);
                TextView gender = (TextView) convertView.findViewById(R.id.itemPeopletype_tv_gender);

                if (LanguageUtils.isChinese()) {
                    // In a Chinese locale the name fields accept only ASCII letters, digits and
                    // space.
                    DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890 ");
                    viewHolderPeople.firstName.setKeyListener(digitsKeyListener);
                    viewHolderPeople.lastName.setKeyListener(digitsKeyListener);
                }

                male.setText(context.getString(com.galvalix.common.R.string.male));
                female.setText(context.getString(com.galvalix.common.R.string.female));
                gender.setText(context.getString(com.galvalix.common.R.string.gender));

                viewHolderPeople.genderSegment = (MySegmentedGroup) convertView.findViewById(R.id.itemPeopletype_seg_gender);
                segmentListener = new GendersegmentListener(position);
                convertView.setTag(viewHolderPeople);
                // The listener is stored as a keyed tag under the segment's view id, alongside the
                // holder in the default tag, so a recycled view can get it back.
                convertView.setTag(viewHolderPeople.genderSegment.getId(), segmentListener);
            }

        } else {
            if (type == TYPE_TEXT_CONTENT) {
                viewHoldertext = (ViewHoldertext) convertView.getTag();
            } else if (type == TYPE_PEOPLE) {
                viewHolderPeople = (ViewHolderPeople) convertView.getTag();
                segmentListener = (GendersegmentListener) convertView.getTag(viewHolderPeople.genderSegment.getId());
                // Repointed before the row is refilled, so the checks below, which can fire the
                // listener already attached, write to the passenger now shown.
                segmentListener.setPosition(position);
            }
        }

        if (type == TYPE_TEXT_CONTENT) {
            viewHoldertext.roomInfo.setText(context.getString(com.galvalix.common.R.string.rooms) + textPositionsAndType.get(position));
        } else if (type == TYPE_PEOPLE) {
            viewHolderPeople.peopleType.setText(peoplePosition.get(position).getDisplayType(context));

            // Removes the watchers this row was given last. Without this, a recycled row still
            // bound to them would also write to an earlier passenger.
            if (viewHolderPeople.firstNameWatcher != null) {
                viewHolderPeople.firstName.removeTextChangedListener(viewHolderPeople.firstNameWatcher);
                viewHolderPeople.lastName.removeTextChangedListener(viewHolderPeople.lastNameWatcher);
            }
            Passenger shownPassenger = peoplePosition.get(position);
            // These fields are filled while no watchers are attached, so the setText calls do not
            // write back into any Passenger.
            viewHolderPeople.firstName.setText(shownPassenger.getFirstName());
            viewHolderPeople.lastName.setText(shownPassenger.getLastName());
            // New watchers are made on each bind, and the holder keeps them so the next bind of
            // this view can remove them.
            firstNameTextWatcher = new NameTextWatcher(true, position);
            lastNameTextWatcher = new NameTextWatcher(false, position);
            viewHolderPeople.firstNameWatcher = firstNameTextWatcher;
            viewHolderPeople.lastNameWatcher = lastNameTextWatcher;
            viewHolderPeople.firstName.addTextChangedListener(firstNameTextWatcher);
            viewHolderPeople.lastName.addTextChangedListener(lastNameTextWatcher);
            // Only "Mr." and "Ms." select a button; any other gender clears the choice, and the
            // listener ignores the cleared id, so the stored gender stays as it was.
            if ("Mr.".equals(shownPassenger.getGender())) {
                viewHolderPeople.genderSegment.check(R.id.itemPeopletype_rb_male);
            } else if ("Ms.".equals(shownPassenger.getGender())) {
                viewHolderPeople.genderSegment.check(R.id.itemPeopletype_rb_female);
            } else {
                viewHolderPeople.genderSegment.clearCheck();
            }
            viewHolderPeople.genderSegment.setOnCheckedChangeListener(segmentListener);


        }

        return convertView;
    }

    /**
     * One listener per passenger view, moved between positions with setPosition instead of being
     * replaced when the view is reused.
     */
    public class GendersegmentListener implements RadioGroup.OnCheckedChangeListener {

        private int position;

        GendersegmentListener(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.itemPeopletype_rb_male) {
                peoplePosition.get(position).setGender("Mr.");
            } else if (checkedId == R.id.itemPeopletype_rb_female) {
                peoplePosition.get(position).setGender("Ms.");
            }
        }
    }

    static class ViewHoldertext {
        TextView roomInfo;
    }

    static class ViewHolderPeople {
        TextView peopleType;
        EditText firstName;
        EditText lastName;
        MySegmentedGroup genderSegment;
        NameTextWatcher firstNameWatcher;
        NameTextWatcher lastNameWatcher;
    }

    /**
     * The position is fixed when the watcher is created; a recycled view gets a fresh pair in
     * getView rather than repositioned watchers.
     */
    class NameTextWatcher implements TextWatcher {

        private int position;
        private boolean isFirstName;
        private String nameFormat = "%s %s";

        NameTextWatcher(boolean isFirstName, int position) {
            this.position = position;
            this.isFirstName = isFirstName;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                Passenger passenger = peoplePosition.get(position);
                if (isFirstName) {
                    passenger.setFirstName(s.toString());
                } else {
                    passenger.setLastName(s.toString());
                }
                // Rebuilds the full name from both parts after each edit, so first "Ann" and last
                // "Lee" give "Ann Lee".
                passenger.setName(String.format(nameFormat, passenger.getFirstName(), passenger.getLastName()));
            }
        }
    }
}
