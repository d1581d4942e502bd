/*
 * Holds one contact record (names, phones, email, address id and a default flag), which XStream
 * maps as contactInfo and Gson maps to JSON. toString renders it as an XML-like fragment. The
 * default flag is kept as a string so both serializers carry it as text, while isDefault and
 * setDefault convert it to and from a boolean.
 */
package com.galvalix.common.entry;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("contactInfo")
public class Address implements Serializable {

    /**
     * setDefault writes only these two values, but isDefault also accepts the text "true", so a
     * loaded "true" becomes "1" after setDefault(true).
     */
    private static final String IS_DEFAULT_TRUE = "1";
    private static final String IS_DEFAULT_FALSE = "0";

    @XStreamAlias("firstName")
    private String firstName;

    @XStreamAlias("lastName")
    private String lastName;

    @XStreamAlias("phone")
    private String phone;

    @XStreamAlias("email")
    private String email;

    @XStreamAlias("altPhone")
    private String altPhone;

    /**
     * JSON carries this id under aid, while XML carries it under addressId.
     */
    @SerializedName("aid")
    @XStreamAlias("addressId")
    private String addressId;

    @SerializedName("isDefaultAddress")
    @XStreamAlias("isDefault")
    private String isDefault;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAltPhone() {
        return altPhone;
    }

    public void setAltPhone(String altPhone) {
        this.altPhone = altPhone;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * Any other value, including null, "0" or "TRUE", yields false.
     */
    public boolean isDefault() {
        return IS_DEFAULT_TRUE.equals(isDefault) || "true".equals(isDefault);
    }

    public void setDefault(boolean isDefault) {
        if (isDefault) {
            this.isDefault = IS_DEFAULT_TRUE;
        } else {
            this.isDefault = IS_DEFAULT_FALSE;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The aid element is left out when the id is null or empty. Every later element is always
        // written, and a null field shows as the text null, e.g. a null email gives
        // <email>null</email>.
        if (!TextUtils.isEmpty(addressId)) {
            sb.append("<aid>").append(addressId).append("</aid>");
        }
        sb.append("<first_name>").append(firstName).append("</first_name>")
                .append("<last_name>").append(lastName).append("</last_name>")
                .append("<email>").append(email).append("</email>")
                .append("<phone>").append(phone).append("</phone>")
                .append("<phone2>").append(altPhone).append("</phone2>")
                .append("<isDefault>").append(isDefault).append("</isDefault>");
        return sb.toString();
    }
}
