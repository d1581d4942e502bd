/*
 * Builds the hotel search address that BaseWebViewActivity loads, using the shared HotelForm
 * singleton. getLoadUrl parses the form's room info through HotelUtils and fills a parameter map
 * with destination, dates, keyword, a language code and the room count, plus indexed per-room
 * adult and child counts. It then appends the map, encoded as a query string, to a fixed search
 * address.
 */
package com.galvalix.common.activity;

import android.os.Bundle;

import com.galvalix.common.R;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.xmlModel.ArrayOfRoomInfo;
import com.galvalix.common.entry.xmlModel.ChildAge;
import com.galvalix.common.entry.xmlModel.RoomInfo;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelWebViewActivity extends BaseWebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeMode();
    }

    @Override
    protected String getLoadUrl() {
        HotelForm hotelForm = HotelForm.getInstance();
        ArrayOfRoomInfo roomInfo = HotelUtils.getRoomInfo(hotelForm.getRoomInfo());
        // If the room info cannot be parsed, the user sees an error toast, the activity finishes,
        // and an empty URL is returned to the caller.
        if (roomInfo == null) {
            ToastUtil.showShortToast(getString(R.string.error_msg));
            finish();
            return "";
        }

        List<RoomInfo> roomInfoList = roomInfo.getRoomInfo();

        CompanyConfig.isQuareVel();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("destination", hotelForm.getDestination());
        paramsMap.put("checkInDate", hotelForm.getCheck_in());
        paramsMap.put("checkOutDate", hotelForm.getCheck_out());
        paramsMap.put("keyWord", hotelForm.getKeywords());
        // The language value is "CHI" when the device locale is Chinese and "ENG" otherwise.
        paramsMap.put("language", LanguageUtils.isChinese() ? "CHI" : "ENG");

        paramsMap.put("Torder_rooms", String.valueOf(hotelForm.getRoomNum()));

        RoomInfo room;
        for (int k = 0; k < roomInfoList.size(); k++) {
            room = roomInfoList.get(k);

            // Keys are indexed by room position; for example, the first room gives
            // "rooms[0].adultNumber" and "rooms[0].childNumber".
            paramsMap.put(String.format("rooms[%d].adultNumber", k), String.valueOf(room.getAdultNum()));
            paramsMap.put(String.format("rooms[%d].childNumber", k),String.valueOf(room.getChildNum()));
            List<ChildAge> childAges = room.getChildAges().getChildAge();
            for (ChildAge age: childAges) {
                paramsMap.put(String.format("rooms[%d].childAge", k), String.valueOf(age.getAge()));
            }
        }

        // Because a HashMap is used, the order of parameters in the query string is not fixed.
        String urlParams = CompanyUtils.getUrlParamsByMap(paramsMap);
        return "https://www.travel-site.example/hotels/search?" + urlParams;
    }
}
