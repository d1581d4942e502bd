/*
 * Copies the user's bookings into the device calendar. It parses the order list out of an XML
 * response and deletes every calendar event whose id it saved on the previous run. It then inserts
 * one text event per sale entry and saves the new event ids under "calId_list" in the app's
 * preferences for the next run. Those preferences are the only state shared between calls, so the
 * delete step depends on ids written by this same method. When no orders are parsed, it sets
 * "is_add_to_calendar" to false and shows a no-records toast.
 */
package com.quarevel.tools;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.galvalix.common.utils.ToastUtil;
import com.quarevel.entry.HotelSalesRoom;
import com.quarevel.entry.MyBookingRoom;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.aldenex.common.util.Utils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddCalendarTools {
    /**
     * contexts must be able to start an activity, because a missing calendar write permission
     * sends the user to the app's settings screen.
     */
    public static void addToCalendar(String resXml, Context contexts) {
        //提取订单列表信息
        if(Utils.getAndroidVersion() <= 13 || TextUtils.isEmpty(resXml)){
            return;
        }
        // Only the text between the orders tags is extracted, but the parser also receives the
        // full response.
        String orderXmlString = AppTools.getContent(resXml, "<orders>", "</orders>");
        List<OrderEntry> orderEntryList = XmlParseTool.getSaleList(resXml, orderXmlString);

        SharedPreferences settings = contexts.getSharedPreferences(QuareVelConfig.PREFS_NAME, 0);
        Set<String> set = settings.getStringSet("calId_list", null);
        // Old events are removed only when ids were saved before and write access to the calendar
        // is granted.
        if (set != null && ActivityCompat.checkSelfPermission(contexts, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
        {
            for (String calId : set)
            {
                // Each saved id is the decimal text of an event row id, as written below;
                // Long.parseLong throws on any other text.
                long calIds = Long.parseLong(calId);
                //删除日历里的所有订单
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calIds);
                int rows = contexts.getContentResolver().delete(deleteUri, null, null);
            }
        }
        SharedPreferences.Editor editor = settings.edit();
        // Collects the ids of events inserted in this call. When saved, it replaces the stored set
        // rather than adding to it.
        Set<String> calList = new HashSet<>();
        if (orderEntryList != null && orderEntryList.size() != 0)
        {
            for (OrderEntry orderEntry : orderEntryList)
            {
                List<SalesEntry> salesEntries = orderEntry.getSalesEntries();
                for (SalesEntry salesEntry : salesEntries)
                {
                    Product product = salesEntry.getProduct();
                    // Sale entries without a product get no event.
                    if (product == null) continue;
                    ContentResolver cr = contexts.getContentResolver();

                    //日历名字
                    String title = product.getName() + "\n";
                    //产品号,团号
                    String productCode = QuareVelTools.getResourcesStringByResId(contexts,"tour_code") + ": " + product.getTourCode() + "\n";
                    String serverDate = QuareVelTools.getResourcesStringByResId(contexts,"departure_date") + ": " + salesEntry.getServiceDate() + "\n";

                    //日历里面描述
                    //产品选项
                    String description = "";
                    Map<String, String> descMap = salesEntry.getDescriptionMap();
                    // Builds the option lines as key: value pairs joined by newlines. For example,
                    // two entries give "A: x", a newline, then "B: y", with no newline before or
                    // after. The lines follow the map's iteration order.
                    for (Map.Entry<String, String> entry : descMap.entrySet())
                    {
                        String mapKey = entry.getKey();
                        String mapValue = entry.getValue();
                        if (description.isEmpty())
                        {
                            description = mapKey + ": " + mapValue;
                        } else
                        {
                            description = description + "\n" + mapKey + ": " + mapValue;
                        }
                    }

                    //订单Id
                    String orderIdString = QuareVelTools.getResourcesStringByResId(contexts,"order_id") + ": " +orderEntry.getOrder_id()+ "\n";
                    //购买时间
                    String salesDateTimeString = QuareVelTools.getResourcesStringByResId(contexts,"purcahse_on")+": "+orderEntry.getSale_date() + " "+ orderEntry.getSale_time()+ "\n";
                    //多次出行ID
                    String itineraryId  = QuareVelTools.getResourcesStringByResId(contexts,"itinerary_id")+": "+salesEntry.getItineraryId()+"\n";
                    //获取状态
                    String activeString = QuareVelTools.getResourcesStringByResId(contexts,"status")+": "+salesEntry.getStatusName()+"\n";
                    //付款
                    String salesAmountString =QuareVelTools.getResourcesStringByResId(contexts,"payment") +": $"+salesEntry.getSoldAmount()+"\n";
                    //支付人
                    String purchaserString = QuareVelTools.getResourcesStringByResId(contexts,"purchaser")+": " + orderEntry.getCustomer_name()+"\n";
                    //支付人 home电话
                    String purtelString = QuareVelTools.getResourcesStringByResId(contexts,"phone")+": " + orderEntry.getCustomer_home_phone() +"\n";
                    //支付人X电子邮件
                    String purEmailString = QuareVelTools.getResourcesStringByResId(contexts,"email")+": " + orderEntry.getCustomer_email()+"\n\n";

                    //用户详细列表,酒店显示房间，GP类显示多少人 ：多少吗user;
                    String userListString = "";
                    // Room-based products list the room and traveller counts, then one block per
                    // booked room. Other products list the customer count, then one block per
                    // stock entry.
                    if(product.isRoomBase()){
                        String roomCount = salesEntry.getRoomNum();
                        String customerNumber = salesEntry.getCustomerNumber();

                        String room = QuareVelTools.getResourcesStringByResId(contexts,"room");
                        String checkIns = QuareVelTools.getResourcesStringByResId(contexts,"checkIn");
                        String checkOuts = QuareVelTools.getResourcesStringByResId(contexts,"checkOut");
                        String checkInName = QuareVelTools.getResourcesStringByResId(contexts,"checkInName");

                        // The singular label is chosen only when the count string is exactly "1";
                        // any other value, "01" included, takes the plural. customerNumber must
                        // not be null here, because equals is called on it.
                        String travellerStr = customerNumber.equals("1") ? QuareVelTools.getResourcesStringByResId(contexts,"traveller"):QuareVelTools.getResourcesStringByResId(contexts,"travellers");

                        //房间、游客数
                        userListString = room + " " + roomCount+" "+travellerStr+" "+customerNumber+"\n";
                        String contact = "";
                        List<MyBookingRoom> roomList = salesEntry.getRoomList();
                        for (int k = 0; k < roomList.size(); k ++) {
                            MyBookingRoom bookingRoom = roomList.get(k);
                            StringBuffer sb = new StringBuffer(room).append(" ").append(bookingRoom.getRoomNo()).append("\n");
                            // Type "8" rooms carry a HotelSalesRoom with an adult count, numbered
                            // children and check-in data from its single Stock. Other rooms list
                            // each of their own stock entries.
                            if (product.getType().equals("8")){
                                HotelSalesRoom hotelSalesRoom = bookingRoom.getHotelSalesRoom();
                                List<String> childAges = hotelSalesRoom.getChildAge();
                                sb.append("Adult: ").append(hotelSalesRoom.getAdultNum());
                                // Children are numbered from 1, so ages "5" and "9" give "Child:
                                // 1" with age 5 and "Child: 2" with age 9.
                                int childAgeCount = 1;
                                for (String age : childAges) {
                                    sb.append(",Child: ").append(childAgeCount).append("（Age:").append(age).append(")\n");
                                    childAgeCount ++;
                                }
                                sb.append(checkIns).append(":").append(hotelSalesRoom.getCheckIn()).append("\n");
                                sb.append(checkOuts).append(":").append(hotelSalesRoom.getCheckOut()).append("\n");
                                Stock stock = hotelSalesRoom.getStock();
                                sb.append(checkInName).append(":").append(stock.getGender()).append(stock.getSold_to_name()).append(" (CN:").append(stock.getCn()).append(")\n");
                            }else{
                                List<Stock> stockListL = bookingRoom.getStockLists();
                                for(Stock stockRoom:stockListL){
                                    sb.append(stockRoom.getSold_to_name()).append("\nCN: ").append(stockRoom.getCn()).append(",")
                                            .append(stockRoom.getPeopleType()).append(",").append(stockRoom.getGender()).append("\n");
                                }
                            }
                            contact += sb.toString();
                        }
                        // The final description is the product name, tour code and service date,
                        // then the option lines, a blank line, the order fields, and last the room
                        // summary and room blocks.
                        description = title + productCode + serverDate + description
                                + "\n\n" + orderIdString + salesDateTimeString + itineraryId + activeString + salesAmountString + purchaserString + purtelString + purEmailString + userListString + contact;
                    }else{
                        String customerNumber = salesEntry.getCustomerNumber()+" ";
                        // The plural label is used unless the count is exactly "1". Because the
                        // comparison is null-safe, a null count also gets the plural.
                        String customerString = !"1".equals(salesEntry.getCustomerNumber())?QuareVelTools.getResourcesStringByResId(contexts,"customers"):QuareVelTools.getResourcesStringByResId(contexts,"customer");
                        //用户详细列表
                        List<Stock> stockList = salesEntry.getStockList();
                        String contact = "";
                        for (int j = 0; j < stockList.size(); j++)
                        {
                            Stock stock = stockList.get(j);
                            StringBuffer contanctString = new StringBuffer("\n").append(stock.getSold_to_name()).append("\nCN: ").append(stock.getCn()).append(",")
                                    .append(stock.getPeopleType()).append(",").append(stock.getGender());
                            contact += contanctString;
                        }
                        // Same layout as the room branch, but it ends with the count, its label
                        // and one block per stock entry.
                        description = title + productCode + serverDate + description
                                + "\n\n" + orderIdString + salesDateTimeString + itineraryId + activeString + salesAmountString + purchaserString + purtelString + purEmailString + customerNumber + customerString + contact;
                    }
                    //ServiceDate 开始时间
                    Calendar calendarS = Calendar.getInstance();
                    String timeStart = salesEntry.getServiceDate();
                    // The service date must split on "-" into year, month and day numbers; a
                    // shorter split or a non-numeric part throws. The month is lowered by 1
                    // because Calendar counts January as 0, so a month of 3 is set as 2.
                    String[] timeTmp = timeStart.split("-");
                    ContentValues event = new ContentValues();
                    calendarS.set(Integer.parseInt(timeTmp[0]), Integer.parseInt(timeTmp[1]) - 1, Integer.parseInt(timeTmp[2]));
                    // Only the date is set, so the start keeps the current time of day and the
                    // default zone from Calendar.getInstance.
                    long start = calendarS.getTime().getTime();
                    event.put("dtstart", start);
                    // The event ends one millisecond after it starts.
                    event.put("dtend", start + 1);
                    event.put("title", title);
                    event.put("description", description);
                    // Every event goes into the calendar with id 1 and is tagged with the
                    // America/Los_Angeles zone.
                    event.put("calendar_id", 1L);
                    event.put("eventTimezone", "America/Los_Angeles");
                    // Checked for each event. Without write access, the user is sent to the app's
                    // settings and the method returns at once, before any ids are saved to
                    // preferences.
                    if (ActivityCompat.checkSelfPermission(contexts, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showShortToast("Please agree to calendar permissions");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + contexts.getPackageName());
                        intent.setData(uri);
                        contexts.startActivity(intent);
                        return;
                    }
                    Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
                    // A failed insert is skipped and its id is not recorded.
                    if (eventUri == null)
                    {
                        continue;
                    }
                    // The new event's id is the last segment of the returned content URI.
                    long eventId = Long.parseLong(eventUri.getLastPathSegment());
                    calList.add(eventId + "");

                }
            }
            //保存eventId清单,等用户再操作时用
            editor.putStringSet("calId_list", calList);
            editor.commit();
        }else{
            // No orders were parsed: the stored ids are left unchanged, and the flag and toast
            // tell the user that nothing was added.
            editor.putBoolean("is_add_to_calendar", false);
            editor.commit();
            AppTools.showCenterToast(contexts, QuareVelTools.getResourcesStringByResId(contexts,"no_booking_records"), 1000);
        }
    }
}
