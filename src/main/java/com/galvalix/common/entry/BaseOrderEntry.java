/*
 * Carries the header of one order as strings (id, sale date and time, customer name, phone and
 * email, order code) and its sale lines as a list of some BaseSalesEntry subtype. It is
 * Serializable and has no logic beyond accessors.
 */
package com.galvalix.common.entry;

import java.io.Serializable;
import java.util.List;

/**
 * base orderEntry
 */
public class BaseOrderEntry implements Serializable {

    /**
     * All header values are raw strings; no date or time is parsed here.
     */
    private String order_id;
    private String sale_date;
    private String sale_time;
    private String customer_name;
    private String customer_home_phone;
    private String customer_email;
    private String order_code;

    /**
     * Typed with ? extends, so only null can be added through this field. Its accessors are
     * protected, so only subclasses and classes in this package reach the list.
     */
    private List<? extends BaseSalesEntry> mBaseSalesEntries;

    protected List<? extends BaseSalesEntry> getBaseSalesEntries() {
        return mBaseSalesEntries;
    }

    protected void setBaseSalesEntries(List<? extends BaseSalesEntry> baseSalesEntries) {
        mBaseSalesEntries = baseSalesEntries;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSale_date() {
        return sale_date;
    }

    public void setSale_date(String sale_date) {
        this.sale_date = sale_date;
    }

    public String getSale_time() {
        return sale_time;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_home_phone() {
        return customer_home_phone;
    }

    public void setCustomer_home_phone(String customer_home_phone) {
        this.customer_home_phone = customer_home_phone;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
}
