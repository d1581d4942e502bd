/*
 * Models a stored payment card: its id, holder, type, number, expiry, card code, default flag and
 * a nested billing address. Gson names and XStream aliases are given separately and often differ,
 * for example JSON "ccid" against XML "creditCardId". One lazily created instance is shared
 * through getInstance until destroy clears it. getBillingAddress creates the address on demand, so
 * callers such as toString always get an object back. The default flag is stored as the string "1"
 * or "0" and exposed as a boolean.
 */
package com.galvalix.common.entry;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.galvalix.common.tools.StringTypeAdapter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.UUID;

@XStreamAlias("creditCard")
public final class CreditCard implements Serializable {

    /**
     * Java serialization uses this constant to check class compatibility; XStream is told to skip
     * it.
     */
    @XStreamOmitField
    private static final long serialVersionUID = 5876026639738668338L;

    /**
     * The JSON key and the XML element name differ here. Reading one format and writing the other
     * depends on both annotations staying in step.
     */
    @SerializedName("ccid")
    @XStreamAlias("creditCardId")
    private String creditCardId;


    @SerializedName("nameOnCard")
    @XStreamAlias("holderName")
    private String name_on_card;

    @SerializedName("cardType")
    @XStreamAlias("cardType")
    private String card_type;

    @SerializedName("uid")
    @XStreamAlias("userId")
    private String userId;

    @SerializedName("displayCardNumber")
    @XStreamAlias("cardNumber")
    private String card_number;

    @SerializedName("expireMonth")
    @XStreamAlias("expireMonth")
    private String expire_month;

    @SerializedName("expireYear")
    @XStreamAlias("expireYear")
    private String expire_year;

    /**
     * Starts as an empty string rather than null, so toString writes an empty element until a code
     * is set.
     */
    @SerializedName("xCardCode")
    @XStreamAlias("securityCode")
    private String x_card_code = "";

    @SerializedName("address")
    @XStreamAlias("billingAddress")
    private BillingAddress billingAddress;

    /**
     * Gson converts this field through StringTypeAdapter under the key "isDefault". isDefault()
     * reads it only as "1" or anything else.
     */
    @JsonAdapter(StringTypeAdapter.class)
    @XStreamAlias("isDefault")
    private String isDefault;

    /**
     * Carries no annotations, so Gson and XStream both use the field name "isSave".
     */
    private boolean isSave;

    private static final String IS_DEFAULT_TRUE = "1";
    private static final String IS_DEFAULT_FALSE = "0";

    /**
     * The shared object behind getInstance. Being static, it is never part of a serialized card.
     */
    private static CreditCard instance;

    public static class BillingAddress implements Serializable {

        @XStreamAlias("street")
        private String street;

        @XStreamAlias("city")
        private String city;

        @XStreamAlias("state")
        private String state;

        @XStreamAlias("zipcode")
        private String zipcode;

        @XStreamAlias("country")
        private String country;

        @XStreamAlias("otherState")
        private String other_state;

        @XStreamAlias("timeZone")
        private String timeZone;

        @XStreamAlias("latitude")
        private String latitude;

        @XStreamAlias("longitude")
        private String longitude;

        @XStreamAlias("streetAdditional")
        private String streetAdditional;

        /**
         * This is the only address field with a JSON name: "aid" in JSON, "addressId" in XML.
         */
        @XStreamAlias("addressId")
        @SerializedName("aid")
        private String addressId;

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setStreetAdditional(String streetAdditional) {
            this.streetAdditional = streetAdditional;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStreetAdditional() {
            return streetAdditional;
        }

        public String getOtherState() {
            return other_state;
        }

        public void setOtherState(String other_state) {
            this.other_state = other_state;
        }
    }

    public BillingAddress getBillingAddress() {
        // The new address is stored on the card, so setters called on the returned object persist.
        if (null == this.billingAddress) {
            this.billingAddress = new BillingAddress();
        }
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean isDefault() {
        // Only the exact string "1" counts as default. Null, "0", "true" or any other value gives
        // false.
        return IS_DEFAULT_TRUE.equals(isDefault);
    }

    public void setDefault(boolean value) {
        if (value) {
            this.isDefault = IS_DEFAULT_TRUE;
        } else {
            this.isDefault = IS_DEFAULT_FALSE;
        }
    }

    public static CreditCard getInstance() {
        if (null == instance)
            instance = new CreditCard();
        return instance;
    }

    public static void destroy() {
        // The next getInstance call returns a fresh card: x_card_code is "", the address is null
        // and the other strings are null.
        instance = null;
    }

    public String getHolderName() {
        return name_on_card;
    }

    public void setHolderName(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    public String getCardType() {
        return card_type;
    }

    public void setCardType(String card_type) {
        this.card_type = card_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getCardNumber() {
        return card_number;
    }

    public void setCardNumber(String card_number) {
        this.card_number = card_number;
    }

    public String getExpireMonth() {
        return expire_month;
    }

    public void setExpireMonth(String expire_month) {
        this.expire_month = expire_month;
    }

    public String getExpireYear() {
        return expire_year;
    }

    public void setExpireYear(String expire_year) {
        this.expire_year = expire_year;
    }

    public String getX_card_code() {
        return x_card_code;
    }

    public void setX_card_code(String x_card_code) {
        this.x_card_code = x_card_code;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isIDUUID() {
        // UUID.fromString throws IllegalArgumentException for text that is not in the hyphenated
        // hex form, which makes this return false. A null id throws NullPointerException instead,
        // which this catch does not handle.
        boolean isUUID = false;
        try {
            UUID.fromString(this.creditCardId);
            isUUID = true;
        } catch (IllegalArgumentException e) {
            isUUID = false;
        }
        return isUUID;
    }

    @Override
    public String toString() {
        // Only the id is checked for empty. Other null fields print literally, so an unset card
        // type gives "<card_type>null</card_type>". Values are not escaped. Reading the address
        // here creates an empty one if none is set. userId and the address id, time zone,
        // coordinates and additional street are left out.
        return "<ccid>" + (TextUtils.isEmpty(creditCardId) ? "" : creditCardId) + "</ccid>" +
                "<name_on_card>" + this.name_on_card + "</name_on_card>" +
                "<card_type>" + this.card_type + "</card_type>" +
                "<card_number>" + this.card_number + "</card_number>" +
                "<expire_month>" + this.expire_month + "</expire_month>" +
                "<expire_year>" + this.expire_year + "</expire_year>" +
                "<x_card_code>" + this.x_card_code + "</x_card_code>" +
                "<street>" + this.getBillingAddress().getStreet() + "</street>" +
                "<city>" + this.getBillingAddress().getCity() + "</city>" +
                "<state>" + this.getBillingAddress().getState() + "</state>" +
                "<other_state>" + this.getBillingAddress().getOtherState() + "</other_state>" +
                "<zipcode>" + this.getBillingAddress().getZipcode() + "</zipcode>" +
                "<country>" + this.getBillingAddress().getCountry() + "</country>" +
                "<isDefault>" + this.isDefault + "</isDefault>";
    }
}
