/*
 * A passenger price entry read by XStream from a priceEntry element, and by Gson for the
 * peoplePrice key, that keeps the type, price, age limits and remark as raw strings. getAgeDes
 * joins them into one label of the form "Type: price(age range)", and getDisplayName turns the
 * type into a localized name. Both methods expect name to be non-null.
 */
package com.galvalix.common.entry.book;

import android.content.Context;
import android.text.TextUtils;

import com.galvalix.common.utils.CompanyUtils;
import com.google.gson.annotations.SerializedName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

//people: passenger type
@XStreamAlias("priceEntry")
public class PeopleType implements Serializable{
    @XStreamAlias("type")
    private String name;
    @XStreamAlias("value")
    @SerializedName("peoplePrice")
    private String people_price;
    @XStreamAlias("limitFrom")
    private String ageFrom;
    @XStreamAlias("limitTo")
    private String ageTo;
    @XStreamAlias("remark")
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeople_price() {
        return people_price;
    }

    public void setPeople_price(String people_price) {
        this.people_price = people_price;
    }

    public String getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAgeDes(){
        String first = name;
        // Only the exact lowercase values "adult" and "child" are capitalized. Any other type,
        // such as "Senior", passes through unchanged.
        if (first.equals("adult")) {
            first = "Adult";
        } else if (first.equals("child")) {
            first = "Child";
        }
        StringBuilder builder = new StringBuilder(first);
        builder.append(": ");
        // Price "0" shows as "Free". A price without "$" gets one in front, so "12" becomes "$12",
        // while "$12" is kept as is. people_price must be non-null here.
        if("0".equals(people_price)) builder.append("Free");
        else if(!people_price.contains("$")) builder.append("$").append(people_price);
        else builder.append(people_price);

        // With both limits empty, the remark is appended right after the price with no separator.
        // With only ageFrom set to "65", the result ends in "(Over 65)".
        if(TextUtils.isEmpty(ageTo)){

            if(TextUtils.isEmpty(ageFrom)){

                if(!TextUtils.isEmpty(remark)){
                    builder.append(remark);
                }
            }else{
                builder.append("(Over ").append(ageFrom).append(")");
            }
        }else{
            // An upper limit such as "Under 2" is shown in brackets as written. Otherwise an empty
            // ageFrom counts as 0, so "child", "5", no ageFrom and "11" give "Child: $5(0-11)".
            if(ageTo.contains("Under")){
                builder.append("(").append(ageTo).append(")");
            }else{
                String from = ageFrom;
                if(TextUtils.isEmpty(from)){
                    from = "0";
                }
                builder.append("(").append(from).append("-").append(ageTo).append(")");
            }
        }
        return builder.toString();
    }

    /**
     * The type as a person reads it: the string named after it (adult, child, …) in the app's
     * language, or the type itself where there is none.
     */
    public String getDisplayName(Context context) {
        // The lookup key is lowercased, so "Adult" and "adult" find the same resource. An id of 0
        // means no match was found.
        int id = CompanyUtils.getResourcesIdByResId(context, name.toLowerCase());
        return id == 0 ? name : context.getString(id);
    }
}
