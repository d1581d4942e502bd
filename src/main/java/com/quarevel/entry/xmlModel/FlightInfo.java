/*
 * Holds the flight details of a booking form as strings: the arrival leg, the return leg, a
 * to-be-advised flag, a memo, and three fields that XStream skips. setIs_to_be_advised("1") wipes
 * every detail field. equals compares in tiers: to-be-advised state first, then the memo, then
 * each arrival and return field, treating null and empty as the same. hashCode is constant, so
 * hash-based collections rely on equals alone.
 */
package com.quarevel.entry.xmlModel;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FlightInfo implements Serializable {

    private String arrival_airport;
    private String arrival_airline;
    private String arrival_flight;
    private String arrival_date;
    private String arrival_hour;
    private String arrival_minute;
    private String arrival_am_pm;
    private String return_airport;
    private String return_airline;
    private String return_flight;
    private String return_date;
    private String return_hour;
    private String return_minute;
    private String return_am_pm;
    /**
     * Starts at "0", so a new object reads as not to be advised. A null here would make
     * getIs_to_be_advised throw NullPointerException.
     */
    private String is_to_be_advised = "0";
    private String no_flight_info_memo;
    /**
     * labelName, arrivalTime and returnTime are never written to or read from XML by XStream.
     */
    @XStreamOmitField
    private String labelName;
    @XStreamOmitField
    private String arrivalTime;
    @XStreamOmitField
    private String returnTime;

    public String getLabelName() {
        // A null or empty label falls back to "flightInfoIfAny". For example, null gives
        // "flightInfoIfAny" and "x" gives "x".
        return TextUtils.isEmpty(labelName) ? "flightInfoIfAny" : labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getArrival_airport() {
        return arrival_airport;
    }

    public void setArrival_airport(String arrival_airport) {
        this.arrival_airport = arrival_airport;
    }

    public String getArrival_airline() {
        return arrival_airline;
    }

    public void setArrival_airline(String arrival_airline) {
        this.arrival_airline = arrival_airline;
    }

    public String getArrival_flight() {
        return arrival_flight;
    }

    public void setArrival_flight(String arrival_flight) {
        this.arrival_flight = arrival_flight;
    }

    public String getArrival_date() {
        return arrival_date;
    }

    public void setArrival_date(String arrival_date) {
        this.arrival_date = arrival_date;
    }

    public String getArrival_hour() {
        return arrival_hour;
    }

    public void setArrival_hour(String arrival_hour) {
        this.arrival_hour = arrival_hour;
    }

    public String getArrival_minute() {
        return arrival_minute;
    }

    public void setArrival_minute(String arrival_minute) {
        this.arrival_minute = arrival_minute;
    }

    public String getArrival_am_pm() {
        return arrival_am_pm;
    }

    public void setArrival_am_pm(String arrival_am_pm) {
        this.arrival_am_pm = arrival_am_pm;
    }

    public String getReturn_airport() {
        return return_airport;
    }

    public void setReturn_airport(String return_airport) {
        this.return_airport = return_airport;
    }

    public String getReturn_airline() {
        return return_airline;
    }

    public void setReturn_airline(String return_airline) {
        this.return_airline = return_airline;
    }

    public String getReturn_flight() {
        return return_flight;
    }

    public void setReturn_flight(String return_flight) {
        this.return_flight = return_flight;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getReturn_hour() {
        return return_hour;
    }

    public void setReturn_hour(String return_hour) {
        this.return_hour = return_hour;
    }

    public String getReturn_minute() {
        return return_minute;
    }

    public void setReturn_minute(String return_minute) {
        this.return_minute = return_minute;
    }

    public String getReturn_am_pm() {
        return return_am_pm;
    }

    public void setReturn_am_pm(String return_am_pm) {
        this.return_am_pm = return_am_pm;
    }

    public boolean getIs_to_be_advised() {
        // Only the exact string "1" counts as true, so "true" or " 1" give false.
        return is_to_be_advised.equals("1");
    }

    public void setIs_to_be_advised(String is_to_be_advised) {
        this.is_to_be_advised = is_to_be_advised;
        // The argument must not be null, or equals throws here. With "1", every detail field is
        // nulled, including the two fields XStream skips. Setting "0" later does not bring the old
        // values back.
        if (is_to_be_advised.equals("1")) {
            arrival_airport = null;
            arrival_airline = null;
            arrival_flight = null;
            arrival_date = null;
            arrival_hour = null;
            arrival_minute = null;
            arrival_am_pm = null;
            return_airport = null;
            return_airline = null;
            return_flight = null;
            return_date = null;
            return_hour = null;
            return_minute = null;
            return_am_pm = null;
            no_flight_info_memo = null;
            arrivalTime = null;
            returnTime = null;
        }
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getNo_flight_info_memo() {
        return no_flight_info_memo;
    }

    public void setNo_flight_info_memo(String no_flight_info_memo) {
        this.no_flight_info_memo = no_flight_info_memo;
    }

    /**
     * labelName, arrivalTime and returnTime are never compared. Two objects that differ only in
     * those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlightInfo)) return false;

        FlightInfo that = (FlightInfo) o;

        // If this object is to be advised, the answer is only whether the other is too, and all
        // other fields are ignored. If only the other is, they differ.
        if (getIs_to_be_advised()) {
            return that.getIs_to_be_advised();
        } else if (that.getIs_to_be_advised()) {
            return false;
        }

        // A non-empty memo settles the result by itself. For example, memos "A" and "A" with
        // different arrival flights give true, and "A" against null gives false.
        if (!TextUtils.isEmpty(getNo_flight_info_memo())) {
            return getNo_flight_info_memo().equals(that.getNo_flight_info_memo());
        }
        // An empty memo here against a non-empty memo there means unequal.
        if (!TextUtils.isEmpty(that.getNo_flight_info_memo())) {
            return false;
        }

        // Each block below treats null and "" alike through TextUtils.isEmpty. Null against ""
        // passes on, "10" against "10" passes on, and "10" against null returns false.
        if (TextUtils.isEmpty(getReturn_hour())) {
            if (!TextUtils.isEmpty(that.getReturn_hour())) {
                return false;
            }
        } else if (!getReturn_hour().equals(that.getReturn_hour())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_minute())) {
            if (!TextUtils.isEmpty(that.getReturn_minute())) {
                return false;
            }
        } else if (!getReturn_minute().equals(that.getReturn_minute())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_am_pm())) {
            if (!TextUtils.isEmpty(that.getReturn_am_pm())) {
                return false;
            }
        } else if (!getReturn_am_pm().equals(that.getReturn_am_pm())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_date())) {
            if (!TextUtils.isEmpty(that.getReturn_date())) {
                return false;
            }
        } else if (!getReturn_date().equals(that.getReturn_date())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_airline())) {
            if (!TextUtils.isEmpty(that.getReturn_airline())) {
                return false;
            }
        } else if (!getReturn_airline().equals(that.getReturn_airline())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_flight())) {
            if (!TextUtils.isEmpty(that.getReturn_flight())) {
                return false;
            }
        } else if (!getReturn_flight().equals(that.getReturn_flight())) {
            return false;
        }

        if (TextUtils.isEmpty(getReturn_airport())) {
            if (!TextUtils.isEmpty(that.getReturn_airport())) {
                return false;
            }
        } else if (!getReturn_airport().equals(that.getReturn_airport())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_hour())) {
            if (!TextUtils.isEmpty(that.getArrival_hour())) {
                return false;
            }
        } else if (!getArrival_hour().equals(that.getArrival_hour())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_minute())) {
            if (!TextUtils.isEmpty(that.getArrival_minute())) {
                return false;
            }
        } else if (!getArrival_minute().equals(that.getArrival_minute())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_am_pm())) {
            if (!TextUtils.isEmpty(that.getArrival_am_pm())) {
                return false;
            }
        } else if (!getArrival_am_pm().equals(that.getArrival_am_pm())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_date())) {
            if (!TextUtils.isEmpty(that.getArrival_date())) {
                return false;
            }
        } else if (!getArrival_date().equals(that.getArrival_date())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_airline())) {
            if (!TextUtils.isEmpty(that.getArrival_airline())) {
                return false;
            }
        } else if (!getArrival_airline().equals(that.getArrival_airline())) {
            return false;
        }

        if (TextUtils.isEmpty(getArrival_flight())) {
            if (!TextUtils.isEmpty(that.getArrival_flight())) {
                return false;
            }
        } else if (!getArrival_flight().equals(that.getArrival_flight())) {
            return false;
        }

        // The last field's result is returned directly, so reaching here means every earlier field
        // matched.
        if (TextUtils.isEmpty(getArrival_airport())) {
            return TextUtils.isEmpty(that.getArrival_airport());
        } else {
            return getArrival_airport().equals(that.getArrival_airport());
        }
    }

    @Override
    public int hashCode() {
        // equals treats null and "" as equal and can ignore most fields, so a hash built from the
        // fields could differ for equal objects. A constant keeps the equals and hashCode
        // contract, at the cost of putting every instance in one hash bucket.
        return 1; //make it use the equals
    }
}
