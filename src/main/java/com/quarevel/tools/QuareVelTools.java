/*
 * Static helpers for the tour screens: they build promotion text and localized labels from string
 * resources chosen by a language suffix, parse dates and tour-search JSON, strip HTML tags and
 * pick calendar sizes from screen height. The Copy* methods save room, passenger and tour-search
 * data from shared singletons into their CopyOf* counterparts, and the matching Revert* methods
 * put it back, so a Copy must run before its Revert for the restore to carry saved data.
 * processFilterTourParam moves a parsed TourResult into FilterTourInstance, and the call dialogs
 * dial numbers read from QuareVelConfig.
 */
package com.quarevel.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.SmsManager;

import com.google.gson.Gson;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.asynchronous.TourSearchDataInitAsynTask;
import com.quarevel.entry.CopyOfTourSearchDate;
import com.quarevel.entry.Departure;
import com.quarevel.entry.Destination;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.Region;
import com.quarevel.entry.TourProductEntry;
import com.quarevel.entry.TourResult;
import com.quarevel.entry.TourSearchData;
import com.quarevel.entry.xmlModel.CopyOfPeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.CopyOfRoomTravelerDetailEntry;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.quarevel.main.BaseActivity;
import com.aldenex.common.util.BaseInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuareVelTools implements BaseInterface {
	

	/**
	 * Builds the text in pieces: a promotion label from the promotion type, then group-discount,
	 * offer-end and early-booking lines, each prefixed with "\n". A null product gives "".
	 * Example: type "6", a room discount of 0.9 and end date E give the buy_2_get_2_free text, a
	 * newline, the group_discount text, another newline and the offer_ends text followed by ":E".
	 * When no label matches and a later line is added, the result starts with "\n".
	 */
	public static String getPromotionByProduct(BaseActivity activity, TourProductEntry product) {
		String retString = "";
		StringBuffer result=new StringBuffer();
		if (product == null)
			return retString;
		String promoType = product.getPromotionType();
		// Types other than "1", "6", "7", "9" and "5" leave retString as "", so no label is added.
		if (!tools.isEmpty(promoType)) {
			if (promoType.equals("1"))// 2人同行,3人成行
				retString = getResourcesStringByResId(activity, "buy_2_get_3_free");
			else if (promoType.equals("6"))// 2人同行,2人成行
				retString = getResourcesStringByResId(activity, "buy_2_get_2_free");
			else if (promoType.equals("7"))
				retString = getResourcesStringByResId(activity, "buy_2_get_3rd_discount");
			else if (promoType.equals("9"))
				retString = getResourcesStringByResId(activity, "buy_2_get_2rd_discount");
			else if (promoType.equals("5"))
				retString = getResourcesStringByResId(activity, "special_offer");
		}
		result.append(retString);

		// It stays null if the getter throws NullPointerException, which skips the discount line.
		Float roomDiscountPercent = null;
		try{
			roomDiscountPercent = product.getRoomDiscountPercent();
		}catch (NullPointerException e){
		}
		// Only a discount percent below 1 adds the line, so a value of 1 or more adds nothing.
		if (roomDiscountPercent!=null&&!roomDiscountPercent.equals("")&&roomDiscountPercent < 1) {
			result.append("\n").append(getResourcesStringByResId(activity, "group_discount"));
		}

		String endDate = product.getEndDate();
		if (endDate!=null&&!endDate.equals("")) {
			result.append("\n").append(getResourcesStringByResId(activity, "offer_ends")+":"+endDate);
		}

		String earlybooking = product.getEarlyBooking();
		if(earlybooking!=null&&!earlybooking.equals("")) {
			result.append("\n").append(getResourcesStringByResId(activity, "early_booking"));
		}

		return result.toString();
	}

	/**
	 * 功能描述:字符串日期转Calendar
	 *
	 * @param strDate
	 *            yyyy-MM-dd
	 * @return
	 */
	public static Calendar changeDateToCalendar(String strDate) {
		// Locale.US keeps the parse independent of the device locale. Default lenient parsing
		// rolls out-of-range fields over, so a month of 13 lands in January of the next year
		// instead of failing. On a ParseException the stack trace is printed and null is returned,
		// so callers must handle null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar cal = null;
		try {
			Date date = sdf.parse(strDate);
			cal = Calendar.getInstance();
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	public static void CopyRoomTravelerDetailEntry() throws Exception {
		CopyOfRoomTravelerDetailEntry cLastRooms = CopyOfRoomTravelerDetailEntry.getInstance();
		RoomTravelerDetailEntry cRooms = RoomTravelerDetailEntry.getInstance();
		cLastRooms.CopyRooms(cRooms.getRooms());

	}

	public static void RevertRoomTravelerDetailEntry(){
		CopyOfRoomTravelerDetailEntry clastRooms = CopyOfRoomTravelerDetailEntry.getInstance();
		RoomTravelerDetailEntry cRooms = RoomTravelerDetailEntry.getInstance();
		cRooms.setRooms(clastRooms.getRooms());

	}

	public static void CopyPeopleTravelerDetailEntry() throws Exception{
		CopyOfPeopleTravelerDetailEntry cLastPassengers = CopyOfPeopleTravelerDetailEntry.getInstance();
		PeopleTravelerDetailEntry cPassengers = PeopleTravelerDetailEntry.getInstance();
		cLastPassengers.copyPassengers(cPassengers.getPassengers());
	}

	public static void RevertPeopleTravelerDetailEntry(){
		CopyOfPeopleTravelerDetailEntry cLastPassengers = CopyOfPeopleTravelerDetailEntry.getInstance();
		PeopleTravelerDetailEntry cPassengers = PeopleTravelerDetailEntry.getInstance();
		cPassengers.setPassengers(cLastPassengers.getPassengers());
	}

	public static void CopyTourSearchData() {
		CopyOfTourSearchDate copyTourSearchDate = CopyOfTourSearchDate.getInstance();
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// getColonedMap copies these three maps, so each must be non-null here. Only
		// oneDestinationsMap goes through copyOrNull and may be null, and the other fields are
		// assigned as their getters return them.
		copyTourSearchDate.setDepartsMap(getColonedMap(tourSearchData.getDepartsMap()));
		copyTourSearchDate.setDestinationsMap(getColonedMap(tourSearchData.getDestinationsMap()));
		copyTourSearchDate.setDuration(tourSearchData.getDuration());
		copyTourSearchDate.setKeywords(tourSearchData.getKeywords());
		copyTourSearchDate.setMatchedTotal(tourSearchData.getMatchedTotal());
		copyTourSearchDate.setSelectedDepartPalce(tourSearchData.getSelectedDepartPalce());
		copyTourSearchDate.setSelectedDestsMap(getColonedMap(tourSearchData.getSelectedDestsMap()));
		
		copyTourSearchDate.setSelectedKeyWords(tourSearchData.getSelectedKeyWords());
		copyTourSearchDate.setStartDates(tourSearchData.getStartDates());
		copyTourSearchDate.setOneDestinationsMap(copyOrNull(tourSearchData.getOneDestinationsMap()));
	}

	/**
	 * Keeps null as null, because getColonedMap would throw on putAll(null).
	 */
	private static <K,V> Map<K, V> copyOrNull(Map<K, V> map) {
		return map == null ? null : getColonedMap(map);
	}

	public static void RevertTourSearchData() {
		CopyOfTourSearchDate copyTourSearchDate = CopyOfTourSearchDate.getInstance();
		TourSearchData tourSearchData = TourSearchData.getInstance();
		// Revert assigns copies of the snapshot maps, so later edits to the live data leave the
		// snapshot intact.
		tourSearchData.setDepartsMap(copyOrNull(copyTourSearchDate.getDepartsMap()));
		tourSearchData.setDestinationsMap(copyOrNull(copyTourSearchDate.getDestinationsMap()));
		tourSearchData.setDuration(copyTourSearchDate.getDuration());
		tourSearchData.setKeywords(copyTourSearchDate.getKeywords());
		tourSearchData.setMatchedTotal(copyTourSearchDate.getMatchedTotal());
		tourSearchData.setSelectedDepartPalce(copyTourSearchDate.getSelectedDepartPalce());
		tourSearchData.setSelectedDestsMap(copyOrNull(copyTourSearchDate.getSelectedDestsMap()));

		tourSearchData.setSelectedKeyWords(copyTourSearchDate.getSelectedKeyWords());
		tourSearchData.setStartDates(copyTourSearchDate.getStartDates());
		tourSearchData.setOneDestinationsMap(copyOrNull(copyTourSearchDate.getOneDestinationsMap()));
	}

	/**
	 * asynTaskBeforeSend is called before the task starts, and iscache is passed straight to
	 * TourSearchDataInitAsynTask. With no network, no task starts and AppTools.connectServer is
	 * called instead.
	 */
	public static void TourDataInit(CompanyBaseActivity activity, boolean iscache) {
		if (AppTools.isNetworkAvailable(activity)) {

			activity.asynTaskBeforeSend();
			TourSearchDataInitAsynTask taskInit = new TourSearchDataInitAsynTask(activity, iscache);
			taskInit.execute();

		} else {
			AppTools.connectServer(activity);
		}
	}

	/**
	 * Makes a shallow copy into a LinkedHashMap, so the source's iteration order is kept while
	 * keys and values stay shared with it. A null source makes putAll throw NullPointerException.
	 */
	public static <K,V> Map<K, V> getColonedMap(Map<K, V> tourDataMap) {
		Map<K, V> newTourSearchDatamap = new LinkedHashMap<K, V>();
		newTourSearchDatamap.putAll(tourDataMap);
		return newTourSearchDatamap;
	}

	/**
	 * month is zero-based, matching Calendar.MONTH: 0 gives January and 11 gives December. Any
	 * value outside 0..11 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getEnMonthName(int month) {
		String[] monthName = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
		return monthName[month];
	}

	/**
	 * Uses the same zero-based indexing and range as getEnMonthName.
	 */
	public static String getCnMonthName(int month) {
		String[] monthName = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		return monthName[month];
	}

	public static String replaceHtml(String changehtml) {
		String binfo = "";
		if (changehtml != null && !changehtml.equals("")) {
			// The reluctant <.+?> removes each tag separately, so "<b>Hi</b>" becomes "Hi".
			// Because "." does not match line breaks, a tag spanning lines stays, and entities
			// such as &amp; are left as they are. null or "" input returns "".
			Pattern p = Pattern.compile("<.+?>");
	        Matcher m = p.matcher(changehtml); 
	        binfo = m.replaceAll("");
		}
		return binfo;
	}
	
	
	/**
	 * Matching ignores case, so "Adult" and "ADULT" both give the adult label. Any other type is
	 * returned unchanged, and type must be non-null.
	 */
	public static String getDisplayPeopleType(Context context,String type) {
		if (type.equalsIgnoreCase("adult")) {
			return getResourcesStringByResId(context, "adult");				
		} else if (type.equalsIgnoreCase("child")) {
			return getResourcesStringByResId(context, "child");	
		} else if (type.equalsIgnoreCase("infant")) {
			return getResourcesStringByResId(context, "infant");				
		} else if (type.equalsIgnoreCase("senior")) {
			return getResourcesStringByResId(context, "senior");				
		} else if (type.equalsIgnoreCase("junior")) {
			return getResourcesStringByResId(context, "junior");				
		} else if (type.equalsIgnoreCase("student")) {
			return getResourcesStringByResId(context, "student");				
		} else if (type.equalsIgnoreCase("military")) {
			return getResourcesStringByResId(context, "military");				
		}
		return type;
		
	}

	
	/**
	 * Lists the English and free phone numbers, and picking one starts an ACTION_CALL intent for
	 * "tel:" plus that number, which Android only allows with the CALL_PHONE permission. The
	 * cancel button's listener does nothing beyond the dialog's own dismiss.
	 */
	public static void enCallEvent(Context context) {
		final String[] PhoneArray =  {QuareVelConfig.getEnlishPhone(),
                QuareVelConfig.getFreePhone()};
		
        AlertDialog.Builder b = new AlertDialog.Builder(context)
    	.setItems(PhoneArray,
                  new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                    	  Intent intent= new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+PhoneArray[which])); 
                    	      context.startActivity(intent);  
                    	  SmsManager smsManager = SmsManager.getDefault();
                      }
                  }).setNegativeButton(QuareVelTools.getResourcesStringByResId(context, "cancel"),
                                       new DialogInterface.OnClickListener() {
	                                           public void onClick(DialogInterface dialog, int which) {
                                     }
                    });

           b.create().show();
	}
	
	
	public static void cnCallEvent(Context context) {

		  // The labels shown carry a localized suffix, while PhoneArray holds the bare numbers at
		  // the same positions. The click index selects from PhoneArray, so the suffix is never
		  // dialed.
		  final String[] AddphoneArray =
                  {QuareVelConfig.getForeignPhone() +" (" + QuareVelTools.getResourcesStringByResId(context, "internation") + ")",
                   QuareVelConfig.getChinesePhone() +"   (" + QuareVelTools.getResourcesStringByResId(context, "domestic") + ")"};
		  
		  final String[] PhoneArray =  {QuareVelConfig.getForeignPhone(),
		          QuareVelConfig.getChinesePhone()};
        AlertDialog.Builder a = new AlertDialog.Builder(context)
    	.setItems(AddphoneArray,
                  new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                    	  Intent intent= new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+PhoneArray[which])); 
                    	      context.startActivity(intent);  
                    	  SmsManager smsManager = SmsManager.getDefault();
                      }
                  }).setNegativeButton(QuareVelTools.getResourcesStringByResId(context, "cancel"),
                                       new DialogInterface.OnClickListener() {
	                                           public void onClick(DialogInterface dialog, int which) {
                                     }
                    });

           a.create().show();
	}
	
	/**
	 * 简化获取strings.xml内字符串的方法
	 * 
	 * @param resourceId
	 *            String类型的resourceId
	 * @return 所获的字符串
	 */
	public static String getResourcesStringByResId(Context context,
			String resourceId) {
		// Looks up the string by name with the language suffix appended, so with suffix L the key
		// "cancel" becomes "cancel_L". getIdentifier returns 0 when no such string exists, and
		// getString(0) then throws Resources.NotFoundException, so every key used needs a variant
		// for each language.
		Resources resource = context.getResources();

		resourceId += "_" + LanguageUtils.getLanguageSP(context);

		int resId = resource.getIdentifier(resourceId, "string",
				context.getPackageName());

		return resource.getString(resId);
	}


	/**
	 * Returns null for null or "" input, and malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static TourResult parseTourResult(String json) {
		if (json != null && !json.equals("")) {
			return new Gson().fromJson(json, TourResult.class);
		} else {
			return null;
		}
	}
	
	public static void processFilterTourParam(TourResult result) {
		if (result != null) {
			FilterTourInstance fitInstance = FilterTourInstance.getInstance();
			List<Region> regions = result.getRegions();
			List<Destination> destinations = result.getDestinations();
			List<Departure> departures = result.getDepartures();
			String[] duration = result.getDuration();
			String[] filterInventory = result.getFilterInventory();
			String minPrice = result.getMinPrice();
			String maxPrice = result.getMaxPrice();
			
			// Each list, array or price is stored only when non-empty, so values from an earlier
			// result stay in FilterTourInstance when this result lacks them. The total is always
			// overwritten.
			if (!tools.isEmpty(regions)) {
				fitInstance.setRegions(regions);
			}
			if (!tools.isEmpty(destinations)) {
				fitInstance.setDestinations(destinations);
			}
			if (!tools.isEmpty(departures)) {
				fitInstance.setDepartures(departures);
			}
			if (!tools.isEmpty(duration)) {
				fitInstance.setDuration(duration);
			}
			if (!tools.isEmpty(filterInventory)) {
				fitInstance.setFilterInventory(filterInventory);
			}
			if (!tools.isEmpty(minPrice)) {
				fitInstance.setMinPrice(minPrice);
			}
			if (!tools.isEmpty(maxPrice)) {
				fitInstance.setMaxPrice(maxPrice);
			}
			fitInstance.setTotal(result.getTotal());
		}
	}
	
	/**
	 * This is the first tag name getError looks up.
	 */
	public static final String ERROR = "error";

	/**
	 * Prefers the content of the "error" tag. When that is empty, it returns the content of the
	 * "error_message" tag, which may also be empty.
	 */
	public  static String getError(String result){
		String error="";
		String error1=AppTools.getContentByTagName(result,ERROR);
		if(tools.isEmpty(error1)){
			String  error2=AppTools.getContentByTagName(result,"error_message");
			error=error2;
		}else {
			error=error1;
		}
		return error;
	}
	

	public static int adjustCalendarTopHeight(int screenHeight,
			int screenWidth) {
		// Steps on screenHeight alone, and the first matching bound wins: a height of 600 gives
		// 70, and any height above 800 gives 90.
		if (screenHeight <= 240) {
			return 50;
		} else if (screenHeight <= 320) {
			return 50;
		} else if (screenHeight <= 480) {
			return 50;
		} else if (screenHeight <= 540) {
			return 60;
		} else if (screenHeight <= 800) {
			return 70;
		} else {
			return 90;
		}
	}
	
	public static int adjustDayHeaderHeight(int screenHeight,
			int screenWidth) {
		// A height of 500 gives 60, 600 gives 50, and any height above 800 gives 70.
		if (screenHeight <= 240) {
			return 50;
		} else if (screenHeight <= 320) {
			return 50;
		} else if (screenHeight <= 480) {
			return 50;
		} else if (screenHeight <= 540) {
			return 60;
		} else if (screenHeight <= 800) {
			return 50;
		} else {
			return 70;
		}
	}
	
	public static int adjustFontSize(int screenHeight,
			int screenWidth) {
		// A height of 400 gives 24, 600 gives 30, and any height above 800 gives 38.
		if (screenHeight <= 240) {
			return 10;
		} else if (screenHeight <= 320) {
			return 14;
		} else if (screenHeight <= 480) {
			return 24;
		} else if (screenHeight <= 540) {
			return 26;
		} else if (screenHeight <= 800) {
			return 30;
		} else {
			return 38;
		}
	}
	
	public static int adjustWeekFontSize(int screenHeight,
			int screenWidth) {
		// Heights from 241 to 540 all give 14, 600 gives 15, and any height above 800 gives 20.
		if (screenHeight <= 240) {
			return 10;
		} else if (screenHeight <= 320) {
			return 14;
		} else if (screenHeight <= 480) {
			return 14;
		} else if (screenHeight <= 540) {
			return 14;
		} else if (screenHeight <= 800) {
			return 15;
		} else {
			return 20;
		}
	}
}
