/*
 * Holds the signed-in user's session and profile: password, cookie and token strings, role, names,
 * driver and shopper flags, default shipping address and card ids, and the lists of saved
 * addresses and cards. One process-wide instance is reached through getInstance and can be swapped
 * with setBaseInstance or dropped with destroy or logOut. Several fields have a Gson name that
 * differs from their XStream alias, so one value has different keys in JSON and XML. The Context
 * overloads for the default ids and the saved lists fall back to shared preferences under
 * CompanyConfig.PREFS_NAME, while the no-argument getters return the field as held.
 */
package com.galvalix.common.entry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.CustomApplication;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * login user
 *
 */
public class BaseLoginInfo {

    /**
     * Shared instance, created on the first getInstance call; being protected, subclasses can
     * reach it directly.
     */
    protected static BaseLoginInfo baseInstance;
    public static BaseLoginInfo getInstance() {
        if( baseInstance ==null){
            baseInstance = new BaseLoginInfo();
        }
        return baseInstance;
    }

    /**
     * Replaces the shared instance outright; passing null makes the next getInstance build a
     * fresh, empty one.
     */
    public static void setBaseInstance( BaseLoginInfo info ) {
        baseInstance = info;
    }

    @XStreamAlias("password")
    private String password;

    @XStreamAlias("deviceId")
    private String deviceId;

    /**
     * Named cookieString in JSON and cookie_string in XML.
     */
    @XStreamAlias("cookie_string")
    @SerializedName("cookieString")
    private String cookie_string;

    @XStreamAlias("userName")
    private String userName;

    @SerializedName("id")
    @XStreamAlias("userId")
    private String userId;

    /**
     * Filled from the role key in both formats; isVendor reads it as a number.
     */
    @SerializedName("role")
    @XStreamAlias("role")
    private String account_type;

    @XStreamAlias("email")
    private String email;

    @XStreamAlias("firstName")
    private String firstName;

    @XStreamAlias("lastName")
    private String lastName;

    @XStreamAlias("user_app_id")
    private String userAppId;

    @XStreamAlias("is_bus_driver")
    private String is_bus_driver;

    @XStreamAlias("is_delivery_driver")
    private String is_delivery_driver;

    @XStreamAlias("is_shopper")
    private String is_shopper;

    public String getIs_shopper() {
        return is_shopper;
    }


    public void setIs_delivery_driver(String is_delivery_driver) {
        this.is_delivery_driver = is_delivery_driver;
    }

    public String getIs_delivery_driver() {
        return is_delivery_driver;
    }



    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @XStreamAlias("login_token")
    private String token;

    @XStreamAlias("mobilePhone")
    private String mobilePhone;


    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Starts false on each new instance, including the one getInstance builds after destroy.
     */
    private boolean loggedIn = false;

    public BaseLoginInfo() {

    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn( boolean loggedIn ) {
        this.loggedIn = loggedIn;
    }

    /**
     * Forwards the application context to the overload below, which returns userId as held.
     */
    public String getUserId() {
        return getUserId( CustomApplication.getAppContext());
    }
    public String getUserId( Context context) {
        if( TextUtils.isEmpty( userId )) {
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getTokenByCookie() {
        return getCookie_string();
    }

    public void setUserAppId(String userAppId) {
        this.userAppId = userAppId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount_type() {
        return getAccount_type( CustomApplication.getAppContext());
    }
    public String getAccount_type( Context context) {
        if( TextUtils.isEmpty( account_type )) {
        }
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * NumberUtils.toInt gives 0 for a null, empty or non-numeric role, so only roles of 3 and
     * above count: "3" or "5" is a vendor, while "2", "abc" and null are not.
     */
    public boolean isVendor() {
        return NumberUtils.toInt(getAccount_type()) >= 3;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Clears only the static reference. An object a caller still holds keeps its data, and the
     * next getInstance builds a new, empty one.
     */
    public static void destroy() {
        baseInstance = null;
    }

    /**
     * Same as destroy; nothing is removed from shared preferences here.
     */
    public void logOut(){
        destroy();
    }

    public String getCookie_string() {
        return getCookie_string(CustomApplication.getAppContext());

    }
    public String getCookie_string( Context context ) {
        if( TextUtils.isEmpty( cookie_string )) {
        }
        return cookie_string;
    }

    public String getUserAppId( Context context ) {
        if( TextUtils.isEmpty( userAppId )) {
        }
        return userAppId;
    }

    public String getUserAppId() {
        return getUserAppId(CustomApplication.getAppContext());
    }

    /**
     * Gson reads this id from aid, XStream from selectedShippingAddressId.
     */
    @SerializedName("aid")
    @XStreamAlias("selectedShippingAddressId")
    private String defaultShippingAddId;

    /**
     * When the field is null or empty, it is loaded from the defaultShippingAddId preference, with
     * an empty string as default. An empty result stays empty, so each later call reads the
     * preference again.
     */
    public String getDefaultShippingAddId(Context context){
        if (TextUtils.isEmpty(defaultShippingAddId)){
            defaultShippingAddId = context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0)
                    .getString("defaultShippingAddId", "");
        }
        return defaultShippingAddId;
    }

    /**
     * Returns the in-memory value only and never reads preferences.
     */
    public String getDefaultShippingAddId(){
        return defaultShippingAddId;
    }

    public void setDefaultShippingAddId(String defaultShippingAddId){
        this.defaultShippingAddId = defaultShippingAddId;
    }

    @SerializedName("selectedCreditCardId")
    @XStreamAlias("selectedCreditCardId")
    private String defaultCreditCardId;

    public void setDefaultCreditCardId(String defaultCreditCardId){
        this.defaultCreditCardId = defaultCreditCardId;
    }
    public String getDefaultCreditCardId(){
        return defaultCreditCardId;
    }

    /**
     * Same lazy load as the shipping id, from the defaultCreditCardId preference.
     */
    public String getDefaultCreditCardId(Context context){
        if(TextUtils.isEmpty(defaultCreditCardId)){
            defaultCreditCardId = context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0)
                    .getString("defaultCreditCardId", "");
        }
        return defaultCreditCardId;
    }

    @SerializedName("userAddressSet")
    @XStreamAlias("contactInfos")
    private List<Address> shippingAddList;

    /**
     * Loads only when the field is null, by passing the stored shippingAddList string (empty if
     * absent) to CompanyUtils.stringToList. A list set earlier, even an empty one, is returned
     * without reading preferences.
     */
    public List<Address> getShippingAddList(Context context) {
        if (shippingAddList == null) {
            shippingAddList = CompanyUtils.stringToList(context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0)
                    .getString("shippingAddList", ""));
        }
        return shippingAddList;
    }

    /**
     * Blanks the stored shippingAddList string with an asynchronous apply. The in-memory list is
     * left as is, so getShippingAddList(Context) keeps returning it until setShippingAddList(null)
     * is called.
     */
    public void setShippingAddListNull(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.putString("shippingAddList", "");
        userInfoEditor.apply();
    }


    public List<Address> getShippingAddList() {
        return shippingAddList;
    }

    public void setShippingAddList(List<Address> shippingAddList) {
        this.shippingAddList = shippingAddList;
    }

    @SerializedName("creditCards")
    @XStreamAlias("creditCards")
    private List<CreditCard> creditCardList;


    public List<CreditCard> getCreditCardList() {
        return creditCardList;
    }

    /**
     * Same null-only lazy load as the address list, from the creditCardList preference.
     */
    public List<CreditCard> getCreditCardList(Context context) {
        if (creditCardList == null) {
            creditCardList = CompanyUtils.stringToList(context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0)
                    .getString("creditCardList", ""));
        }
        return creditCardList;
    }

    /**
     * Blanks only the stored creditCardList string; the in-memory list stays unchanged.
     */
    public void setCreditCardListNull(Context context) {
        SharedPreferences userInfo = context.getSharedPreferences(CompanyConfig.PREFS_NAME, 0);
        SharedPreferences.Editor userInfoEditor = userInfo.edit();
        userInfoEditor.putString("creditCardList", "");
        userInfoEditor.apply();
    }


    public void setCreditCardList(List<CreditCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    public void setCookie_string(String cookie_string) {
        this.cookie_string = cookie_string;
    }

    /**
     * True only for the exact string "1"; "true", "0" and null all give false.
     */
    public Boolean getIs_bus_driver() {
        if( "1".equals(is_bus_driver)){
            return true;
        }
        return false;
    }

    public void setIs_bus_driver(String is_bus_driver) {
        this.is_bus_driver = is_bus_driver;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    /**
     * Shows the login state, cookie, id, email, role and app id; password, token and names are not
     * included.
     */
    @Override
    public String toString() {
        return "BaseLoginInfo{" +
                "loggedIn=" + loggedIn +
                ", cookie_string='" + cookie_string + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", account_type='" + account_type + '\'' +
                ", userAppId='" + userAppId + '\'' +
                '}';
    }
}
