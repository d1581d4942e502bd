/*
 * Calls the hotel SOAP service for searches and room policies by building ordered parameter maps
 * and passing them to soapWebservice, which returns the response text or "Error". METHOD_NAME,
 * SOAP_ACTION and URL are instance fields that each method overwrites before sending, so one
 * call's endpoint carries over only until the next call. searchHotel takes its inputs from the
 * shared HotelForm instance, not from arguments.
 */
package com.galvalix.common.webservice;

import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.HotelForm;
import com.galvalix.common.utils.LanguageUtils;

import java.util.LinkedHashMap;

public class HotelSearchWebService extends CompanyBaseWebService {

    private String METHOD_NAME;
    private String SOAP_ACTION;
    /**
     * Empty until a call picks the endpoint.
     */
    private String URL = "";
    private String NAME_SPACE = "hotelWS";


    public String searchHotel() {
        METHOD_NAME = "SearchHotel";
        SOAP_ACTION = "SearchHotel";
        // Endpoint choice: hotelGalvaLixWs outside QuareVel. Within QuareVel, hotelWSCN for
        // Chinese and hotelWS otherwise.
        if (!CompanyConfig.isQuareVel()) {
            URL = CompanyConfig.hotelGalvaLixWs;
        } else {
            if (!LanguageUtils.isChinese()) {
                URL = CompanyConfig.hotelWS;
            } else {
                URL = CompanyConfig.hotelWSCN;
            }
        }

        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

        // soapWebservice drops values left null on the form, so unset filters are not sent.
        HotelForm hotelForm = HotelForm.getInstance();
        String destinationId = hotelForm.getDestinationId();
        // An empty destination id falls back to the destination text.
        if (tools.isEmpty(destinationId)) {
            destinationId = hotelForm.getDestination();
        }

        // Put first, so when it is present it comes before destination in the ordered request.
        if (hotelForm.isBusHotel())
            hashMap.put("isBusHotelPackage", "1");

        hashMap.put("destination", destinationId);
        hashMap.put("checkIn", hotelForm.getCheck_in());
        hashMap.put("checkOut", hotelForm.getCheck_out());
        hashMap.put("roomInfo", hotelForm.getRoomInfo());
        hashMap.put("keywords", hotelForm.getKeywords());
        hashMap.put("minPrice", hotelForm.getMin_price());
        hashMap.put("maxPrice", hotelForm.getMax_price());
        hashMap.put("stars", hotelForm.getStars());
        hashMap.put("boards", hotelForm.getBoards());
        hashMap.put("brands", hotelForm.getBrands());
        hashMap.put("amenities", hotelForm.getAmenities());
        hashMap.put("orderBy", hotelForm.getOrder_by());
        hashMap.put("locations", hotelForm.getLocations());
        hashMap.put("pageNumber", hotelForm.getCurrent_page());

        return soapWebservice(URL, NAME_SPACE, METHOD_NAME, SOAP_ACTION, hashMap);

    }

    /**
     * All four arguments go out as given, and a null argument is left out of the request.
     */
    public String getHotelPolicy(String hotelId, String roomTypeId, String checkIn, String checkOut) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        // Chooses by language only, whatever isQuareVel returns.
        if (!LanguageUtils.isChinese()) {
            URL = CompanyConfig.hotelWS;
        } else {
            URL = CompanyConfig.hotelWSCN;
        }
        METHOD_NAME = "GetHotelPolicy";
        SOAP_ACTION = "GetHotelPolicy";
        hashMap.put("hotelId", hotelId);
        hashMap.put("roomTypeId", roomTypeId);
        hashMap.put("checkIn", checkIn);
        hashMap.put("checkOut", checkOut);

        return soapWebservice(URL, NAME_SPACE, METHOD_NAME, SOAP_ACTION, hashMap);
    }

}
