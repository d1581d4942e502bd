/*
 * Converts between hotel service payloads and app objects. Wrapped JSON responses are unwrapped
 * and read with Gson, and XML is read with XStream through the toBean overloads. Room occupancy
 * travels as ArrayOfRoomInfo JSON: getRoomInfo(BaseHotel) writes it and getRoomInfo(String) reads
 * it back. The two request builders take dates, the bus-package flag, that occupancy JSON and the
 * room list from the HotelForm singleton, and the check builder also reads guests from the
 * ArrayOfCheckIn singleton. These lists are matched by position, so entry i in each must describe
 * the same room.
 */
package com.galvalix.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.ArrayOfCheckIn;
import com.galvalix.common.entry.BaseHotel;
import com.galvalix.common.entry.BasePassenger;
import com.galvalix.common.entry.BaseRoom;
import com.galvalix.common.entry.CheckIn;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.entry.hotelModel.ArrayOfHotel;
import com.galvalix.common.entry.hotelModel.Hotel;
import com.galvalix.common.entry.hotelModel.HotelPolicy;
import com.galvalix.common.entry.hotelModel.HotelResult;
import com.galvalix.common.entry.hotelModel.RoomType;
import com.galvalix.common.entry.xmlModel.ArrayOfChildAge;
import com.galvalix.common.entry.xmlModel.ArrayOfRoomInfo;
import com.galvalix.common.entry.xmlModel.ChildAge;
import com.galvalix.common.entry.xmlModel.RoomInfo;
import com.galvalix.common.enums.BasePeopleType;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.aldenex.common.util.Utils;
import com.aldenex.common.widget.CustomXStream;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelUtils {

    public static boolean isQuareVel() {
        return CompanyConfig.isQuareVel();
    }

    public static HotelResult parseHotelJson(String res) {
        // Removes the wrapper prefix, and the next line drops the final character, the wrapper's
        // closing brace; e.g. SearchHotelResponse{return={"a":1}} becomes {"a":1}. An empty string
        // makes substring(0, -1) throw StringIndexOutOfBoundsException.
        String replace = res.replace("SearchHotelResponse{return=", "");
        String substring = replace.substring(0, replace.length() - 1);
        // Malformed JSON makes Gson throw JsonSyntaxException to the caller.
        return new Gson().fromJson(substring, HotelResult.class);
    }

    public static ArrayOfHotel parseHotelXml(String json) {
        // Only the text that Utils.getContentByTagName returns for the route tag reaches XStream;
        // a null or empty result, or one containing Error, yields null through toBean.
        String rssItemEntryContent = Utils.getContentByTagName(json, "route");
        return toBean(rssItemEntryContent, ArrayOfHotel.class);
    }

    /**
     * Returns null without parsing when the text is null, empty or contains the substring Error
     * anywhere, even inside a value. Otherwise a fresh XStream, set up by CustomXStream.configure
     * and the annotations on cls, builds the object, and any exception it throws is printed and
     * turned into null.
     */
    public static <T> T toBean(String xmlStr, Class<T> cls) {
        if (TextUtils.isEmpty(xmlStr) || xmlStr.contains("Error")) {
            return null;
        }
        try {
            XStream xstream = new XStream(new DomDriver());
            CustomXStream.configure(xstream);
            xstream.processAnnotations(cls);
            // The cast is unchecked: if the XML maps to another type, the mismatch shows up as a
            // ClassCastException where the caller assigns the result, not here.
            T t = (T) xstream.fromXML(xmlStr);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as the two-argument toBean except that text containing Error is still parsed;
     * only null or empty text returns null.
     */
    public static <T> T toBean(String xmlStr, Class<T> cls, Boolean b) {
        if (TextUtils.isEmpty(xmlStr)) {
            return null;
        }
        try {
            XStream xstream = new XStream(new DomDriver());
            CustomXStream.configure(xstream);
            xstream.processAnnotations(cls);
            T t = (T) xstream.fromXML(xmlStr);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the caller's CustomXStream instead of a new one, after the same null, empty and
     * Error checks. processAnnotations registers cls on that shared instance, which keeps the
     * registration for later calls.
     */
    public static <T> T toBean(String xmlStr, Class<T> cls, CustomXStream customXStream) {
        if (TextUtils.isEmpty(xmlStr) || xmlStr.contains("Error")) {
            return null;
        }
        try {
            XStream xstream = customXStream;
            CustomXStream.configure(xstream);
            xstream.processAnnotations(cls);
            T t = (T) xstream.fromXML(xmlStr);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts each room's passengers into a RoomInfo: a people type equal to child adds to the
     * child count and an age entry, any other type counts as an adult. E.g. two adults and a child
     * aged 5 give adultNum 2, childNum 1 and one ChildAge of 5; rooms keep their order in the
     * JSON.
     */
    public static String getRoomInfo(BaseHotel baseHotel) {
        ArrayOfRoomInfo arrayOfRoomInfo = new ArrayOfRoomInfo();

        for (BaseRoom room :baseHotel.getRooms()) {
            RoomInfo roomInfo = new RoomInfo();
            int adult_num = 0;
            int child_num = 0;
            ArrayOfChildAge arrayOfChildAge = new ArrayOfChildAge();

            for (BasePassenger basePassenger : room.getPassengers()) {
                if (basePassenger.getPeopleType().equals(BasePeopleType.child)) {
                    child_num++;
                    ChildAge childAge = new ChildAge();
                    childAge.setAge(basePassenger.getAge());
                    arrayOfChildAge.getChildAge().add(childAge);
                } else {
                    adult_num++;
                }

                // The setters run after every passenger, so the last run leaves the final totals;
                // a room with no passengers adds a RoomInfo on which none of them ran.
                roomInfo.setChildAges(arrayOfChildAge);
                roomInfo.setAdultNum(adult_num);
                roomInfo.setChildNum(child_num);
            }
            arrayOfRoomInfo.getRoomInfo().add(roomInfo);
        }
        return new Gson().toJson(arrayOfRoomInfo);
    }

    public static ArrayOfRoomInfo getRoomInfo(String str) {

        // Null or empty text gives null instead of a parse; malformed text makes Gson throw
        // JsonSyntaxException.
        if (str != null && !str.equals("") && str != null && !str.equals("")) {
            return new Gson().fromJson(str, ArrayOfRoomInfo.class);
        } else {
            return null;
        }

    }

    public static HotelPolicy getHotelPolicy(String s) {
        // Like parseHotelJson: strips the wrapper and drops its closing brace.
        String replace = s.replace("GetHotelPolicyResponse{return=", "");
        return new Gson().fromJson(replace.substring(0, replace.length() - 1), HotelPolicy.class);
    }

    public static String ListToString(List<String> strings) {
        // Null or empty lists give null, not an empty string; items are joined with no separator,
        // so [a, b] gives ab, and a null item is appended as the text null.
        if (strings == null || strings.size() == 0) {
            return null;
        } else {
            StringBuffer cancellation = new StringBuffer();
            for (String c : strings) {
                cancellation.append(c);
            }
            return cancellation.toString();
        }
    }

    /**
     * With 2 adults and one child aged 5 this returns Adult:2 Children:1 (Age1:5 ), the space
     * before the bracket coming from the loop. With no children it returns Adult:2 followed by a
     * space, because the separator is added even though childNum stays empty.
     */
    public static String getEnReviewRoomInfo(RoomInfo roomInfo) {
        String adultNum = "Adult:" + roomInfo.getAdultNum();
        String childNum = "";
        String childAges = "";

        if (roomInfo.getChildNum() != 0) {
            childNum = "Children:" + roomInfo.getChildNum();
            // Ages are read only when childNum is non-zero, and getChildAges() must then be
            // non-null; a non-zero count with an empty age list gives the form without brackets.
            List<ChildAge> roomInfoList = roomInfo.getChildAges().getChildAge();
            if (roomInfoList != null && roomInfoList.size() != 0) {
                for (int i = 0; i < roomInfoList.size(); i++) {
                    childAges += "Age" + (i + 1) + ":" + roomInfoList.get(i).getAge() + " ";
                }
            }
        }

        if (childAges.equals("")) {
            return adultNum + " " + childNum;
        } else {
            return adultNum + " " + childNum + " (" + childAges + ")";
        }
    }

    /**
     * Same layout and cases as getEnReviewRoomInfo, with Chinese labels.
     */
    public static String getCnReviewRoomInfo(RoomInfo roomInfo) {
        String adultNum = "成人:" + roomInfo.getAdultNum();
        String childNum = "";
        String childAges = "";

        if (roomInfo.getChildNum() != 0) {
            childNum = "小孩:" + roomInfo.getChildNum();
            List<ChildAge> roomInfoList = roomInfo.getChildAges().getChildAge();
            if (roomInfoList != null && roomInfoList.size() != 0) {
                for (int i = 0; i < roomInfoList.size(); i++) {
                    childAges += "年龄" + (i + 1) + ":" + roomInfoList.get(i).getAge() + " ";
                }
            }
        }

        if (childAges.equals("")) {
            return adultNum + " " + childNum;
        } else {
            return adultNum + " " + childNum + " (" + childAges + ")";
        }
    }

    //获取节省的价格
    public static Double getSavePrice(RoomType roomType, int numRooms, int numbOfDays) {
        // E.g. a saving of 12.5 for 2 rooms over 3 nights gives 75.0.
        return Double.valueOf(roomType.getTaxSavePrice()) * numRooms * numbOfDays;
    }

    public static String getDiscountPackagePrice(RoomType roomType, int numRooms, int numbOfDays,double vatCost, double discountPrice) {
        // Pre-tax price times rooms times nights, plus VAT, minus the discount, rounded to two
        // decimals: 100 × 2 × 3 = 600, plus 48.5 minus 20 gives 628.50.
        return String.format("%.2f",Double.valueOf(roomType.getNoTaxPrice()) * numRooms * numbOfDays + vatCost-discountPrice);
    }

    /**
     * Builds
     * <entry><isBusHotelPackage/><pid/><option><date><checkIn/><checkOut/></date></option><rooms/></entry>.
     * Only the pid comes from hotel; everything else is read from HotelForm, whose occupancy JSON
     * decides the rooms.
     */
    public static String getHotelPriceXml(Hotel hotel){
        StringBuilder xml = new StringBuilder("<entry>");
        StringBuilder isBusHotelPackage = new StringBuilder("<isBusHotelPackage>");
        StringBuilder pid = new StringBuilder("<pid>");
        StringBuilder option = new StringBuilder("<option>");
        StringBuilder rooms = new StringBuilder("<rooms>");

        pid.append(hotel.getPid());

        HotelForm hotelForm = HotelForm.getInstance();
        StringBuilder check_in = new StringBuilder("<checkIn>");
        String checkIn = DateProcessor.formatDateTwo(hotelForm.getCheck_in());
        check_in.append(checkIn);
        check_in.append("</checkIn>");
        StringBuilder checkOut = new StringBuilder("<checkOut>");
        String check_out = DateProcessor.formatDateTwo(hotelForm.getCheck_out());
        checkOut.append(check_out);
        checkOut.append("</checkOut>");

        StringBuilder date = new StringBuilder("<date>");
        date.append(check_in);
        date.append(checkOut);
        date.append("</date>");
        option.append(date);

        isBusHotelPackage.append(hotelForm.isBusHotel() ? "1" : "0");
        isBusHotelPackage.append("</isBusHotelPackage>");
        pid.append("</pid>");
        option.append("</option>");
        xml.append(isBusHotelPackage).append(pid).append(option);

        String roomInfoStr = hotelForm.getRoomInfo();
        ArrayOfRoomInfo roomInfos = getRoomInfo(roomInfoStr);

        List<BaseRoom> arrayOfRooms = hotelForm.getRooms();

        // the rooms part and the closing tags are only written when room info exists
        if(roomInfos != null) {
            int roomSize = 0;

            List<RoomInfo> roomInfoList = roomInfos.getRoomInfo();
            roomSize = roomInfoList.size();

            // An empty occupancy list still writes <rooms></rooms>, because the closing tag below
            // sits outside this check.
            if(roomInfoStr != null && roomSize != 0) {
                for (int i = 0; i < roomSize; i++) {
                    RoomInfo roomInfo = roomInfoList.get(i);
                    StringBuilder room_no = new StringBuilder("<room_no>");
                    // Rooms are numbered from 1 by position, and the bedding ID comes from
                    // HotelForm's room at the same index, so that list needs at least as many
                    // entries or get(i) throws IndexOutOfBoundsException.
                    room_no.append(i + 1);
                    room_no.append("</room_no>");
                    StringBuilder beddingId = new StringBuilder("<beddingId>");
                    beddingId.append(arrayOfRooms.get(i).getBeddingId());
                    beddingId.append("</beddingId>");
                    // Here every room's checkInGuest carries age -1 and gender Mr.; the check
                    // request writes the guest's name and title instead.
                    StringBuilder checkInGuest = new StringBuilder("<checkInGuest>");
                    StringBuilder age = new StringBuilder("<age>");
                    age.append(-1);
                    age.append("</age>");
                    StringBuilder gender = new StringBuilder("<gender>");
                    gender.append("Mr.");
                    gender.append("</gender>");
                    checkInGuest.append(age).append(gender);
                    checkInGuest.append("</checkInGuest>");
                    StringBuilder roomXml = new StringBuilder("<room>");
                    roomXml.append(room_no).append(beddingId).append(checkInGuest);

                    StringBuilder passengers = new StringBuilder("<passengers>");

                    int adultNum = roomInfo.getAdultNum();
                    int childNum = roomInfo.getChildNum();

                    // Children take ages by position from this list, so it needs at least childNum
                    // entries, while adults get age -1. E.g. 2 adults and a child of 7 give three
                    // passengers: adult -1, adult -1, child 7.
                    List<ChildAge> childAgeList = roomInfo.getChildAges().getChildAge();

                    for (int y = 0; y < adultNum; y++) {
                        StringBuilder passengerInfo = new StringBuilder("<passenger>");
                        StringBuilder type = new StringBuilder("<type>");
                        type.append("adult");
                        type.append("</type>");
                        StringBuilder childAge = new StringBuilder("<age>");
                        childAge.append(-1);
                        childAge.append("</age>");
                        passengerInfo.append(type).append(childAge);
                        passengerInfo.append("</passenger>");
                        passengers.append(passengerInfo);
                    }

                    for (int z = 0; z < childNum; z++) {
                        StringBuilder passengerInfo = new StringBuilder("<passenger>");
                        StringBuilder type = new StringBuilder("<type>");
                        type.append("child");
                        type.append("</type>");
                        StringBuilder childAge = new StringBuilder("<age>");
                        childAge.append(childAgeList.get(z).getAge());
                        childAge.append("</age>");
                        passengerInfo.append(type).append(childAge);
                        passengerInfo.append("</passenger>");
                        passengers.append(passengerInfo);
                    }

                    passengers.append("</passengers>");

                    roomXml.append(passengers);
                    roomXml.append("</room>");

                    rooms.append(roomXml);
                }
            }

            rooms.append("</rooms>");
            xml.append(rooms);
            xml.append("</entry>");
        }

        return xml.toString();
    }

    /**
     * Same header as getHotelPriceXml, but each room's checkInGuest holds the guest's name and
     * title from ArrayOfCheckIn, and passengers carry empty names.
     */
    public static String getHotelCheckXml(Hotel hotel){
        StringBuilder xml = new StringBuilder("<entry>");
        StringBuilder isBusHotelPackage = new StringBuilder("<isBusHotelPackage>");
        StringBuilder pid = new StringBuilder("<pid>");
        StringBuilder option = new StringBuilder("<option>");
        StringBuilder rooms = new StringBuilder("<rooms>");

        pid.append(hotel.getPid());

        HotelForm hotelForm = HotelForm.getInstance();
        StringBuilder check_in = new StringBuilder("<checkIn>");
        String checkIn = DateProcessor.formatDateTwo(hotelForm.getCheck_in());
        check_in.append(checkIn);
        check_in.append("</checkIn>");
        StringBuilder checkOut = new StringBuilder("<checkOut>");
        String check_out = DateProcessor.formatDateTwo(hotelForm.getCheck_out());
        checkOut.append(check_out);
        checkOut.append("</checkOut>");

        StringBuilder date = new StringBuilder("<date>");
        date.append(check_in);
        date.append(checkOut);
        date.append("</date>");
        option.append(date);

        isBusHotelPackage.append(hotelForm.isBusHotel() ? "1" : "0");
        isBusHotelPackage.append("</isBusHotelPackage>");
        pid.append("</pid>");
        option.append("</option>");
        xml.append(isBusHotelPackage).append(pid).append(option);

        String roomInfoStr = hotelForm.getRoomInfo();
        ArrayOfRoomInfo roomInfos = getRoomInfo(roomInfoStr);

        List<BaseRoom> arrayOfRooms = hotelForm.getRooms();

        if(roomInfos != null) {
            int roomSize = 0;

            List<RoomInfo> roomInfoList = roomInfos.getRoomInfo();
            roomSize = roomInfoList.size();

            if(roomInfoStr != null && roomSize != 0) {
                for (int i = 0; i < roomSize; i++) {
                    RoomInfo roomInfo = roomInfoList.get(i);
                    // Check-in entries are matched to rooms by index; a list shorter than the
                    // occupancy list throws IndexOutOfBoundsException, while a null entry only
                    // skips that room.
                    CheckIn checkInName = (CheckIn) ArrayOfCheckIn.getInstance().getCheckInNames().get(i);

                    // A skipped room still uses up its index, so room_no keeps the position: with
                    // the second room skipped, the output has room_no 1 and 3.
                    if (roomInfo != null && checkInName != null) {
                        String gend = "Mr.";
                        String gender = checkInName.getGender();
                        // Only the exact text Male gives Mr.; any other value, including male in
                        // lower case, gives Ms., and a null gender throws NullPointerException.
                        gend = gender.equals("Male")?gend:"Ms.";
                        StringBuilder room_no = new StringBuilder("<room_no>");
                        room_no.append(i + 1);
                        room_no.append("</room_no>");
                        StringBuilder beddingId = new StringBuilder("<beddingId>");
                        beddingId.append(arrayOfRooms.get(i).getBeddingId());
                        beddingId.append("</beddingId>");
                        StringBuilder checkInGuest = new StringBuilder("<checkInGuest>");
                        StringBuilder name = new StringBuilder("<name>");
                        // The name is written family name first, then one space, then the given
                        // name.
                        name.append(checkInName.getLastName());
                        name.append(" ");
                        name.append(checkInName.getFirstName());
                        name.append("</name>");
                        StringBuilder gender2 = new StringBuilder("<gender>");
                        gender2.append(gend);
                        gender2.append("</gender>");
                        checkInGuest.append(name).append(gender2);
                        checkInGuest.append("</checkInGuest>");
                        StringBuilder roomXml = new StringBuilder("<room>");
                        roomXml.append(room_no).append(beddingId).append(checkInGuest);

                        StringBuilder passengers = new StringBuilder("<passengers>");

                        int adultNum = roomInfo.getAdultNum();
                        int childNum = roomInfo.getChildNum();

                        List<ChildAge> childAgeList = roomInfo.getChildAges().getChildAge();

                        // Adults get a type and an empty name but no age, unlike the price
                        // request; children below add their age by position.
                        for (int y = 0; y < adultNum; y++) {
                            StringBuilder passengerInfo = new StringBuilder("<passenger>");
                            StringBuilder type = new StringBuilder("<type>");
                            type.append("adult");
                            type.append("</type>");
                            StringBuilder childName = new StringBuilder("<name>");
                            childName.append("");
                            childName.append("</name>");
                            passengerInfo.append(type).append(childName);
                            passengerInfo.append("</passenger>");
                            passengers.append(passengerInfo);
                        }

                        for (int z = 0; z < childNum; z++) {
                            StringBuilder passengerInfo = new StringBuilder("<passenger>");
                            StringBuilder type = new StringBuilder("<type>");
                            type.append("child");
                            type.append("</type>");
                            StringBuilder childName = new StringBuilder("<name>");
                            childName.append("");
                            childName.append("</name>");
                            StringBuilder age = new StringBuilder("<age>");
                            age.append(childAgeList.get(z).getAge());
                            age.append("</age>");
                            passengerInfo.append(type).append(childName).append(age);
                            passengerInfo.append("</passenger>");
                            passengers.append(passengerInfo);
                        }

                        passengers.append("</passengers>");

                        roomXml.append(passengers);
                        roomXml.append("</room>");

                        rooms.append(roomXml);
                    }
                }
                rooms.append("</rooms>");
            }
            xml.append(rooms);
            xml.append("</entry>");
        }

        return xml.toString();
    }
    /**
     * Values above 12 lose 12 and get pm, e.g. 14 gives 2:00pm; all others keep their number with
     * am, e.g. 9 gives 9:00am. Empty input, or text that is not a whole number such as 9:30,
     * returns null.
     */
    public static String TimeHour24To12(String hour){
        if (TextUtils.isEmpty(hour)){
            return null;
        }else {
            try {
                int _hour = Integer.valueOf(hour).intValue();
                if (_hour>12){
                    return (_hour-12)+":00pm";
                }else {
                    return _hour+":00am";
                }
            }catch (Exception e){
            }
        }
        return  null;
    }

    /**
     * A null or empty language picks resName_en and any other value picks resName_zh, without
     * comparing what the value says. A missing resource makes getIdentifier return 0 and getString
     * throw Resources.NotFoundException.
     */
    public static String getResourcesStringByResId(Context context,String resName, String language){
        if (TextUtils.isEmpty(language)){
            return context.getResources().getString(context.getResources().getIdentifier(resName+"_en", "string", context.getPackageName()));
        }else {
            return context.getResources().getString(context.getResources().getIdentifier(resName+"_zh", "string", context.getPackageName()));
        }
    }

    /**
     * Each top-level key becomes an element, e.g. {"a":1,"b":"x"} gives <a>1</a><b>x</b>; nested
     * objects and arrays are written as their JSON text, in the order JSONObject.keys() yields.
     */
    public static String jsonMapToXml(String jsonMap){
        if (TextUtils.isEmpty(jsonMap))return null;
        StringBuffer result = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(jsonMap);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                result.append("<").append(key).append(">").append(value).append("</").append(key).append(">");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
