/*
 * Lets the user set how many travellers a tour booking has, either per room or as one list of
 * passengers, based on the TourOptionsInfo passed in the intent. initView first calls the
 * QuareVelTools copy helper for the matching singleton entry, then builds one counter row for each
 * named people type; each counter's listener edits that singleton's passenger or room lists
 * directly as the number changes. The check button validates per-room and total limits and
 * finishes with result 0xa10, keeping the edits. Back, from the title bar or the key, calls the
 * matching revert helper before finishing.
 */
package com.quarevel.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.widget.AddAndSubView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.quarevel.entry.xmlModel.Passenger;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.galvalix.common.entry.book.PeopleType;
import com.quarevel.entry.xmlModel.Room;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.TourOptionsInfo;
import com.quarevel.tools.QuareVelTools;

import java.util.LinkedList;

/**
 * 选择人数页面
 */
public class PickRoomAndTravellerNumber extends BaseActivity implements AddAndSubView.OnNumChangeListener{

	/**
	 * Set once in initView from the intent; isRoomType picks the mode, and its min/max getters
	 * give every counter bound and validation limit.
	 */
	private TourOptionsInfo tourOptionsInfo;
	/**
	 * In room mode each room block is appended here in list order, and onNumSub removes the last
	 * child on the assumption that it is the last room's block.
	 */
	private LinearLayout parentLinear;
	private LayoutInflater inflater; // 用于加载布局
	// 乘客类型常量
    public final static String ADULT = "adult";
	/**
	 * These values are compared against PeopleType.getName() and Passenger.getType() to pick
	 * bounds and to count passengers.
	 */
	public final static String CHILD = "child";
    public final static String INFANT = "infant";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_room_and_traveller_number);
		initView();
		
	}

	/**
	 * 按房间或按人数动态加入数量选择布局
	 */
	private void initView(){
		tourOptionsInfo = (TourOptionsInfo)this.getIntent().getSerializableExtra("tourOptionsInfo");
		
		// 标题栏
		createTitleBarShowLogo();
		setTitleBarRightDrawable(MaterialDesignIconic.Icon.gmi_check);
		// The title-bar check icon runs validation, and the title-bar back arrow discards edits
		// through goBack.
		titleBar.setOnTitleBarRightClickListener(this::onToolBarRightClick);
		titleBar.setOnTitleBarBackClickListener(this::goBack);
		
		parentLinear = (LinearLayout) findViewById(R.id.pickRTNumber_ll_parent);
	    LinearLayout rl_roomType = (LinearLayout) findViewById(R.id.pickRTNumber_rl_roomType);
		inflater = LayoutInflater.from(this);
		
		//房间,房间按钮数量选择
        if (tourOptionsInfo.isRoomType()){
        	try {
        		QuareVelTools.CopyRoomTravelerDetailEntry();
    		} catch (Exception e) {
    			finish();
    		}
            TextView tv_roomType = (TextView) findViewById(R.id.pick_room_tv_room);
    		tv_roomType.setText(getResourcesIdByResId(this, "room"));
            
    		AddAndSubView as_room = (AddAndSubView) findViewById(R.id.activity_pick_room_AS);
    		// 初始化数据
    		RoomTravelerDetailEntry roomTravelerDetailEntry =RoomTravelerDetailEntry.getInstance();
    		// The room counter starts at the current room count and is bounded to 1..15; its
    		// listener is this activity, so onNumAdd and onNumSub below add or remove whole rooms.
    		as_room.setNum(roomTravelerDetailEntry.getRooms().size(),1,15);
    		// 设置监听器
    		as_room.setOnNumChangeListener(this);
    		
    		// One block for each room already in the singleton, so reopening the page shows the
    		// earlier selection.
    		for(Room room :roomTravelerDetailEntry.getRooms()){
            	addRoomUI(room);
            }
        } else {
        	//人数数量选择
        	try {
				QuareVelTools.CopyPeopleTravelerDetailEntry();
			} catch (Exception e) {
				finish();
			}
		    // In people mode the room-count row is hidden and type rows go straight into
		    // parentLinear.
		    rl_roomType.setVisibility(View.GONE);
		    PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
		    if(tourOptionsInfo.getPeopleTypes() != null){
			    // Types with an empty name get no row.
			    for(PeopleType peopleType :tourOptionsInfo.getPeopleTypes()) {
			    	final String name = peopleType.getName();
					if(!tools.isEmpty(name)) {
						View LL_pick = this.inflater.inflate(
								R.layout.adder_subtractor, this.parentLinear,
								// 不直接附加到父布局
								false);
						// 标题
						TextView tv_tag = (TextView) LL_pick.findViewById(R.id.add_sub__tv_tag);
						tv_tag.setText(peopleType.getDisplayName(this));
						AddAndSubView AV_pickNumber = (AddAndSubView) LL_pick.findViewById(R.id.item_pick_room_traveller_AS);
						// Counts existing passengers of this type; for example, passengers adult,
						// adult, child give 2 for the adult row.
						int num = 0;
						for(Passenger passenger : peopleTravelerDetailEntry.getPassengers()) {
							if(passenger.getType().equals(name)) {
								num += 1;
							}
						}
						// At least one adult is required, and every other type may go to 0; all
						// types are capped at 100.
						int minNum = name.equals(ADULT) ? 1 : 0;
						AV_pickNumber.setNum(num, minNum, 100);
						AV_pickNumber.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
							@Override
							public void onNumAdd(int i) {
								PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
								peopleTravelerDetailEntry.getPassengers().add(new Passenger(name));
							}
							
							@Override
							public void onNumSub(int i) {
								PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
								// Removes the first passenger of this type; the break ends the
								// for-each right after the removal, so its iterator is never used
								// on the changed list.
								for(Passenger passenger : peopleTravelerDetailEntry.getPassengers()) {
									if(passenger.getType().equals(name)) {
										peopleTravelerDetailEntry.getPassengers().remove(passenger);
										break;
									}
								}
							}
							
							@Override
							public void onNumEdit(int i) {
							}
						});
						
						this.parentLinear.addView(LL_pick);
					}
			    }
		    }		
        }
		
	}
	
	/**
	 * 添加一个房间的布局,AS和房间人数关联
	 * @param room
	 */
	private void addRoomUI(final Room room){
		// 获取view
		View LL_pick = this.inflater.inflate(
				R.layout.room_people_pick, this.parentLinear,
				// 不直接附加到父布局
				false);
		
		// Inner container of the room block; the per-type rows for this room are added here, not
		// to parentLinear.
		LinearLayout RoomLL_pick = (LinearLayout)LL_pick.findViewById(R.id.room_ppl_pick_ll_parent);
		
		//X房间标题
		TextView tv_tag = (TextView) LL_pick.findViewById(R.id.room_ppl_pick_tv_roomNumber);
		// The room title is the localized room label followed by the room number.
		tv_tag.setText(getResourcesStringByResId(this, "book_now_room")+""+ room.getRoom_no());
		
        if(tourOptionsInfo.getPeopleTypes() != null){ 
        	for(PeopleType peopleType : tourOptionsInfo.getPeopleTypes()){
        		final String name = peopleType.getName();
        		if(!tools.isEmpty(name)) {
					View LL_pick1 = this.inflater.inflate(
							R.layout.adder_subtractor, RoomLL_pick,
							// 不直接附加到父布局
							false);
					
					// 标题
					TextView tv_tag1 = (TextView) LL_pick1.findViewById(R.id.add_sub__tv_tag);
					tv_tag1.setText(peopleType.getDisplayName(this));
				
					//数量选择框
					AddAndSubView AV_pickNumber = (AddAndSubView) LL_pick1.findViewById(R.id.item_pick_room_traveller_AS);
					
					
					
					// Counts this room's passengers whose type ends with the type name.
					int num = 0;
					for(Passenger passenger : room.getPassengers()) {
						if(passenger.getType().endsWith(name)) {
							num++;
						}
					}
					// Adults use the tour's min and max adult values, children and infants use min
					// 0 with their own max, and any other name keeps both bounds at 0.
					int min=0,max=0;
			        switch (name) {
						case ADULT:
							min = this.tourOptionsInfo.getMinAdult();
							max = this.tourOptionsInfo.getMaxAdult();
							break;
						case CHILD:
							max = this.tourOptionsInfo.getMaxChild();
							break;
			            case INFANT:
							max = this.tourOptionsInfo.getMaxInfant();
							break;
					}
			        //设置Num,Min,Max
			        AV_pickNumber.setNum(num,min,max);
			        AV_pickNumber.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
			            @Override
			            public void onNumAdd(int i) {
			                // The listener edits the captured Room, which is the same object held
			                // in the singleton's rooms list, so the change is seen by validation.
			                room.getPassengers().add(new Passenger(name));
			            }
			
			            @Override
			            public void onNumSub(int i) {
			                for (Passenger passenger : room.getPassengers()) {
			                    if (name.equals(passenger.getType())) {
			                        room.getPassengers().remove(passenger);
			                        break;
			                    }
			                }
			            }
			
			            @Override
			            public void onNumEdit(int i) {
							
						}
			        });
        
				
					RoomLL_pick.addView(LL_pick1);
        		}
        	}
        }
		
		// Appended last, so block order follows the rooms list order.
		this.parentLinear.addView(LL_pick);
	}
	
	/**
	 * Checks every room against the per-room limits, then checks the total against the tour's
	 * minimum and maximum; the first failure stops the checks and shows its message.
	 */
	public void onToolBarRightClick() {
		// 验证数据
        boolean passed = true;
        int total = 0;
        String mss = "";
        boolean isRoomType = tourOptionsInfo.isRoomType();
        if (isRoomType) {
            RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry.getInstance();
            for (Room room : roomTravelerDetailEntry.getRooms()) {
                // 最大value
                int maxPeople = tourOptionsInfo.getMaxPeople();
                // 最小value
                int minpeople = tourOptionsInfo.getMinPeople();
                // The maximum is checked before the minimum, and each failure breaks, so one room
                // yields at most one message.
                if (room.getPassengers().size() > maxPeople) {
                    passed = false;
                    mss = getResourcesStringByResId(this, "max_num_passengers_per_room") + maxPeople;
                    break;
                } if (room.getPassengers().size() < minpeople) {
                    passed = false;
                    mss = getResourcesStringByResId(this, "min_num_passengers_per_room") + minpeople;
                    break;
                }
                // Only rooms that pass add to the total; for example, rooms of 2 and 3 with a
                // per-room max of 4 give a total of 5, which then fails a total maximum of 4.
                total += room.getPassengers().size();
            }
        } else {
            PeopleTravelerDetailEntry peopleTravelerDetailEntry = PeopleTravelerDetailEntry.getInstance();
            // In people mode there are no per-room checks; the total is simply the passenger
            // count.
            total = peopleTravelerDetailEntry.getPassengers().size();
        }
        
        if (passed) {
            int minPeople = tourOptionsInfo.getPeopleMinimum();
            if (total < minPeople) {
                passed = false;
                mss = getResourcesStringByResId(this, "min_number_passenger") + minPeople;
            }
        }
        if (passed) {
            int maxPeople = tourOptionsInfo.getMaxTotalPeople();
            if (total > maxPeople) {
                passed = false;
                mss = getResourcesStringByResId(this, "max_number_passenger") + maxPeople;
            }
        }
        if (passed) {
            // No revert on success, so the edited singleton entries remain for the caller to read.
            setResult(0xa10, new Intent());
            finish();
        } else {
        	// On failure the page stays open with its edits intact.
        	ToastUtil.showLongCenterToast(mss);
        }
	}
	

	/**
	 * 对应加号按钮,添加一个房间
	 */
	@Override
	public void onNumAdd(int i) {
		RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry.getInstance();
		// The new room's number is one past the current count (2 rooms give room 3), and the
		// tour's minimum adult count is passed to getOneRoom.
		Room room= TourOptionsBookNowActivity.getOneRoom(roomTravelerDetailEntry.getRooms().size()+1,tourOptionsInfo.getMinAdult());
		roomTravelerDetailEntry.getRooms().add(room);
		addRoomUI(room);
	}

	
	/**
	 * 对应减号按钮
	 * @param i ?未用到
	 */
	@Override
	public void onNumSub(int i) {
        // Removes the last room and its block only while more than one room exists, matching the
        // counter's minimum of 1.
        int n = RoomTravelerDetailEntry.getInstance().getRooms().size();
        RoomTravelerDetailEntry roomTravelerDetailEntry = RoomTravelerDetailEntry.getInstance();
        if (n > 1) {
        	roomTravelerDetailEntry.getRooms().remove(roomTravelerDetailEntry.getRooms().size() - 1);
        	this.parentLinear.removeViewAt(this.parentLinear.getChildCount() - 1);
        }
	}


	
	
	/**
	 * Direct edits to the room number are not handled.
	 */
	@Override
	public void onNumEdit(int i) {
		
	}

	
	
	/**
	 * android返回键触发事件
	 */
	@Override
	public boolean onKeyDown(int Code, KeyEvent Msg) {
		// A repeat count of 0 makes a held key call goBack only once.
		if (Code == KeyEvent.KEYCODE_BACK && Msg.getRepeatCount() == 0) {
			this.goBack();
		}
		// Returns true for every back press, including repeats, so the default back handling never
		// runs; other keys go to super.
		return Code == KeyEvent.KEYCODE_BACK || super.onKeyDown(Code, Msg);
	}
	

	public void goBack() {
		// Restores the entry matching the current mode, undoing listener edits, and then finishes
		// without setting a result.
		if(tourOptionsInfo.isRoomType()){
			QuareVelTools.RevertRoomTravelerDetailEntry();
		}else{
			QuareVelTools.RevertPeopleTravelerDetailEntry();
		}
		this.finish();
		
	}

}
