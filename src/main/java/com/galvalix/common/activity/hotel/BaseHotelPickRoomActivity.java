/*
 * Lets the user edit the rooms and occupants of a BaseHotel passed in the Intent under BASE_HOTEL,
 * then returns the edited object. The activity itself listens to the room counter, which adds or
 * removes whole rooms. Each room block has one counter per BasePeopleType, and that counter's
 * anonymous listener adds or removes passengers and, for children, age rows. The view tree is kept
 * parallel to the data: room views in pick_ll_parent follow the order of getRooms(), and removal
 * takes the last matching item. Pressing done runs onToolBarRightClick, which validates occupancy
 * and child ages before setting the result.
 */
package com.galvalix.common.activity.hotel;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.BaseHotel;
import com.galvalix.common.entry.BasePassenger;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.enums.BasePeopleType;
import com.galvalix.common.utils.DrawableTools;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.AddAndSubView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.List;

public class BaseHotelPickRoomActivity extends CompanyBaseActivity implements AddAndSubView.OnNumChangeListener{
    //字符串
    protected String  roomStr;
    protected String  adultStr;
    protected String  childStr;
    protected String errorSelectAge;
    protected String errorMaxRoom;
    protected String errorMinRoom;
    protected String maxPassenger;
    protected String ageStr;
    //字符串
    protected String age12Str;
    protected String selectAgeStr;
    protected String cancelStr;

    protected int layout_2 = 0;

    Drawable downArrow;

    protected boolean isChange = true;

    BaseHotel baseHotel;
    /**
     * Choices for the child-age dialog. The index of each entry equals age minus one, which
     * createListDialog relies on to preselect the current age.
     */
    private String[] ageArray = { "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "10" , "11", "12", "13", "14", "15", "16", "17" };

    private LinearLayout pick_ll_parent;
    private LayoutInflater inflater;

    /**
     * Holds the string most recently picked in the age dialog.
     */
    private String age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_hotel_pick);
        // init must run first, because it fills roomStr and the other labels used below and sets
        // up the title bar with its done handler.
        init();
        // downArrow is built before any addRoomUI call because every age row puts it on its arrow.
        downArrow = DrawableTools.getIconsDrawable(this, FontAwesome.Icon.faw_angle_down, getResources().getColor(R.color.gray_pic), 13);
        pick_ll_parent = findViewById(R.id.pick_ll_parent);
        TextView pick_tv_room = findViewById(R.id.pick_tv_room);
        pick_tv_room.setText(roomStr);
        AddAndSubView hotel_room_AS = findViewById(R.id.fragment_hotel_room_AS);
        hotel_room_AS.setOnNumChangeListener(this);
        Intent intent = getIntent();
        baseHotel = (BaseHotel) intent.getSerializableExtra("BASE_HOTEL");
        List<BaseRoom> roomList = baseHotel.getRooms();
        // The room counter starts at the current room count and is bounded from 1 to 15 rooms.
        hotel_room_AS.setNum(roomList.size(),1,15);
        inflater = LayoutInflater.from(this);
        for (BaseRoom room : roomList) {
            addRoomUI(room);
        }
    }

    private void init() {
        Resources resources = getResources();
        if (LanguageUtils.isChinese()) {
            cancelStr = resources.getString(R.string.cancel_zh);
            roomStr = resources.getString(R.string.room_zh);
            adultStr = resources.getString(R.string.adult_zh);
            childStr = resources.getString(R.string.child_zh);
            errorSelectAge = resources.getString(R.string.selectChildAge_zh);
            errorMaxRoom = resources.getString(R.string.max_num_passengers_per_room_zh);
            errorMinRoom = resources.getString(R.string.min_num_passengers_per_room_zh);
            maxPassenger = resources.getString(R.string.max_number_passenger_zh);
            ageStr = resources.getString(R.string.years_zh);
            age12Str = resources.getString(R.string.yearsold12_zh);
            selectAgeStr = resources.getString(R.string.selectage_zh);
        } else {
            cancelStr = resources.getString(R.string.cancel_en);
            roomStr = resources.getString(R.string.room_en);
            adultStr = resources.getString(R.string.adult_en);
            childStr = resources.getString(R.string.child_en);
            errorSelectAge = resources.getString(R.string.selectChildAge_en);
            errorMaxRoom = resources.getString(R.string.max_num_passengers_per_room_en);
            errorMinRoom = resources.getString(R.string.min_num_passengers_per_room_en);
            maxPassenger = resources.getString(R.string.max_number_passenger_en);
            ageStr = resources.getString(R.string.years_en);
            age12Str = resources.getString(R.string.yearsold12_en);
            selectAgeStr = resources.getString(R.string.selectage_en);
        }
        createTitleBar(roomStr);
        titleBar.setOnTitleBarRightClickListener(this::onToolBarRightClick);
        titleBar.setLeftText(getString(R.string.cancel));
        titleBar.setRightText(getString(R.string.done));
    }

    /**
     * Builds one room block and appends it to pick_ll_parent. For each BasePeopleType it adds a
     * counter row that starts at the number of passengers of that type. For children it then adds
     * one age row per existing child, numbered 1, 2 and so on in passenger order.
     */
    private void addRoomUI(BaseRoom room) {
        View view = inflater.inflate(R.layout.hotel_room_people_pick, pick_ll_parent, false);
        LinearLayout room_linear = view.findViewById(R.id.linear_room_pick);
        TextView tv_roomNumber = room_linear.findViewById(R.id.tv_roomNumber);
        tv_roomNumber.setText(roomStr + room.getRoomNumber());
        for (BasePeopleType type : BasePeopleType.values()) {
            List<BasePassenger> passenger = room.getPassengers();

            View view1 = inflater.inflate(R.layout.hotel_adder_subtractor,room_linear,false);
            AddAndSubView item_pick_room_traveller_AS = view1.findViewById(R.id.item_pick_room_traveller_AS);
            TextView tvPeopleType = view1.findViewById(R.id.tvPeopleType);
            int peopleNumber = 0;
            for (BasePassenger people : passenger) {
                if (people.getPeopleType().equals(type)){
                    peopleNumber++;
                }
            }
            // Adults are held to 1 to 4 per room and children to 0 to 2. Any other type keeps both
            // bounds at 0.
            int min = 0,max = 0;
            if (type.equals(BasePeopleType.adult)) {
                min = 1;
                max = 4;
            } else if (type.equals(BasePeopleType.child)){
                min = 0;
                max = 2;
            }
            item_pick_room_traveller_AS.setNum(peopleNumber,min,max);
            item_pick_room_traveller_AS.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumAdd(int num) {
                    // 添加一位该类型的乘客
                    BasePassenger curPeople = new BasePassenger(type);
                    // The passenger is appended to the list of the room taken from baseHotel, so
                    // the edit lands directly in the object that is later returned.
                    room.getPassengers().add(curPeople);
                    if (type.equals(BasePeopleType.child)){
                        // 新儿童的序号为房间内当前儿童人数
                        int childNumber = 0;
                        for (BasePassenger people : room.getPassengers()) {
                            if (type.equals(people.getPeopleType())) {
                                childNumber++;
                            }
                        }
                        addAgeView(room_linear,room, childNumber, curPeople);
                    }
                }

                @Override
                public void onNumSub(int num) {
                    // Scans backwards so the most recently added passenger of this type is
                    // removed. For a child, the last view of room_linear is removed as its age
                    // row, which holds only while age rows remain the final children of the room
                    // block.
                    for (int i = room.getPassengers().size() - 1; i >= 0; i--) {
                        BasePassenger people = room.getPassengers().get(i);
                        if (type.equals(people.getPeopleType())){
                            room.getPassengers().remove(i);
                            if (type.equals(BasePeopleType.child)) {
                                room_linear.removeViewAt(room_linear.getChildCount()-1);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onNumEdit(int num) {

                }
            });
            room_linear.addView(view1);

            // Existing children get their age rows here, after the counter row has been added, so
            // those rows follow the counter in room_linear.
            if (type.equals(BasePeopleType.child)){
                tvPeopleType.setText(childStr);
                if (peopleNumber > 0) {
                    int number = 0;
                    for (BasePassenger people : passenger) {
                        if (people.getPeopleType().equals(BasePeopleType.child)) {
                            number++;
                            addAgeView(room_linear,room, number, people);
                        }
                    }
                }

            } else {
                tvPeopleType.setText(adultStr);
            }
        }
        pick_ll_parent.addView(view);
    }

    /**
     * Adds one age row for curPeople, labelled child num and showing the stored age with the years
     * suffix. Both the age text and the arrow open the same age dialog for this passenger.
     */
    private void addAgeView(LinearLayout element, BaseRoom room, int num, BasePassenger curPeople) {
        View view = inflater.inflate(R.layout.pick_age,element,false);
        LinearLayout linearLayout = view.findViewById(R.id.lin_pick_age);
        TextView tvPeopleType = linearLayout.findViewById(R.id.tvPeopleType);
        ImageView imgArrow = linearLayout.findViewById(R.id.imgArrow);
        TextView peopleAge = linearLayout.findViewById(R.id.peopleAge);
        if (isChange) {
            peopleAge.setText(age12Str);
        }
        tvPeopleType.setText(childStr + " " + num);
        imgArrow.setImageDrawable(downArrow);
        peopleAge.setText(curPeople.getAge() + ageStr);
        peopleAge.setOnClickListener(v -> createListDialog(selectAgeStr, peopleAge, room,curPeople));
        imgArrow.setOnClickListener(v -> createListDialog(selectAgeStr, peopleAge, room, curPeople));
        element.addView(linearLayout);
    }

    public void createListDialog(String temp, TextView view, BaseRoom room, BasePassenger curpeople) {
        // The passenger is located by indexOf on the current list. If it has been removed since
        // its row was built, no dialog opens.
        int position = room.getPassengers().indexOf(curpeople);
        if (position == -1) {
            return;
        }
        // An age of 5 maps to index 4, the entry "5", which is preselected. An unset age of 0
        // gives -1, for which AlertDialog checks no item.
        int initPosition = curpeople.getAge() - 1;
        new AlertDialog.Builder(this)
                .setTitle(temp)
                .setSingleChoiceItems(ageArray, initPosition, (dialog, which) -> {
                    age = ageArray[which];
                    view.setText(age + ageStr);
                    // The choice is written to the passenger at the position found before the
                    // dialog opened and parsed back to an int; for example, entry "7" stores age
                    // 7.
                    room.getPassengers().get(position).setAge(Integer.valueOf(age));
                    dialog.dismiss();
                })
                .setNegativeButton(cancelStr, null)
                .show();
    }


    /**
     * Validates in order. Each room must hold 1 to 4 passengers, and the first failing room sets
     * the message and stops the loop. Any child whose age is still 0 shows errorSelectAge and
     * returns at once. Finally, the total over all rooms may not exceed 30: eight full rooms of 4
     * total 32, so the message becomes maxPassenger followed by 30. On success the edited
     * BaseHotel goes back under BASE_HOTEL with result code 2574.
     */
    public void onToolBarRightClick() {
        // 验证人数入住信息
        String errorMessage = "";
        int count = 0;
        for (BaseRoom room : baseHotel.getRooms()) {
            int size = room.getPassengers().size();

            if (size > 4) {
                errorMessage = errorMaxRoom + "4";
                break;
            } else if (size < 1) {
                errorMessage = errorMinRoom + "1";
                break;
            } else {
                for (BasePassenger passenger : room.getPassengers()) {
                    if (passenger.getPeopleType().equals(BasePeopleType.child) && (passenger.getAge() == 0)) {
                        Toast.makeText(this, errorSelectAge, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                count += size;
            }
        }
        if (tools.isEmpty(errorMessage) && count > 30) {
            errorMessage = maxPassenger + "30";
        }
        if (tools.isEmpty(errorMessage)) {
            Intent intent = new Intent().putExtra("BASE_HOTEL",baseHotel);
            setResult(2574, intent);
            finish();
        } else {
            Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives the default canceled
        // result and no BASE_HOTEL extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNumAdd(int num) {
        // 添加房间
        int count = baseHotel.getRooms().size();
        baseHotel.addRoom(count+1, 1);
        addRoomUI(baseHotel.getRooms().get(count));
    }

    @Override
    public void onNumSub(int num) {
        // 减少房间
        int count = baseHotel.getRooms().size();
        // Removes the last room view and the last room together, so pick_ll_parent keeps matching
        // getRooms() index for index.
        int childView = pick_ll_parent.getChildCount();

        pick_ll_parent.removeViewAt(childView-1);
        baseHotel.getRooms().remove(count-1);
    }

    @Override
    public void onNumEdit(int num) {

    }
}
