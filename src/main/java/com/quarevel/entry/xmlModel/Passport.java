/*
 * Holds a traveller's identity in two parallel sets: a passport set and a set of us_ fields with
 * an ID type and number in place of country and passport number. Two flags, distinguish_passport
 * and is_us_citizen, are stored as raw strings and read back as booleans. Every other value, dates
 * included, stays a string that nothing here parses or checks. Plain getters and setters link each
 * field, so the object is only as complete as the caller fills it.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * A traveller's passport or US ID record, kept as strings; the flags hold "1" for true.
 */
@SuppressWarnings("unused")
public class Passport implements Serializable {

    /**
     * Keeps this field out of the XML that XStream writes.
     */
    @XStreamOmitField
    private static final long serialVersionUID = 1L;

    /**
     * Raw flag text; only its getter turns it into a boolean.
     */
    private String distinguish_passport;
    private String is_us_citizen;
    /**
     * Passport set: name, middle and last name, gender, birth date, country, number, dates and
     * emergency contact.
     */
    private String name;
    private String mid_name;
    private String last_name;
    private String gender;
    /**
     * Dates stay as given; no format or order between issue and expiration date is checked here.
     */
    private String birth_date;
    private String country;
    private String passport_number;
    private String expiration_date;
    private String issue_date;
    private String emergency_contact_person;
    private String emergency_phone;
    /**
     * US set: the same person fields with a us_ prefix, plus ID type and number in place of
     * country and passport number.
     */
    private String us_name;
    private String us_mid_name;
    private String us_last_name;
    private String us_gender;
    private String us_birth_date;
    /**
     * Free text; nothing here limits which ID types are allowed.
     */
    private String us_id_type;
    private String us_id_number;
    private String us_expiration_date;
    private String us_issue_date;
    private String us_emergency_contact_person;
    private String us_emergency_phone;

    /**
     * Only the exact string "1" counts as true.
     */
    public boolean isDistinguish_passport() {
        // "1" gives true; null, "0", "true", "01" or " 1" give false. Putting the literal first
        // means null does not throw.
        return "1".equals(distinguish_passport);
    }

    /**
     * Stores the string as given, so setting "yes" reads back through the getter as false and the
     * raw value cannot be read back.
     */
    public void setDistinguish_passport(String distinguish_passport) {
        this.distinguish_passport = distinguish_passport;
    }

    /**
     * Only the exact string "1" counts as true.
     */
    public boolean isIs_us_citizen() {
        // Same test as the other flag: null gives false without an exception, and only "1" gives
        // true.
        return "1".equals(is_us_citizen);
    }

    /**
     * Stores any string; only "1" later reads as true.
     */
    public void setIs_us_citizen(String is_us_citizen) {
        this.is_us_citizen = is_us_citizen;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMid_name() {
        return mid_name;
    }

    public void setMid_name(String mid_name) {
        this.mid_name = mid_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPassport_number() {
        return passport_number;
    }

    public void setPassport_number(String passport_number) {
        this.passport_number = passport_number;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getEmergency_contact_person() {
        return emergency_contact_person;
    }

    /**
     * The passport set's emergency contact, kept apart from the us_ set's own contact fields.
     */
    public void setEmergency_contact_person(String emergency_contact_person) {
        this.emergency_contact_person = emergency_contact_person;
    }

    public String getEmergency_phone() {
        return emergency_phone;
    }

    public void setEmergency_phone(String emergency_phone) {
        this.emergency_phone = emergency_phone;
    }

    public String getUs_name() {
        return us_name;
    }

    public void setUs_name(String us_name) {
        this.us_name = us_name;
    }

    public String getUs_mid_name() {
        return us_mid_name;
    }

    public void setUs_mid_name(String us_mid_name) {
        this.us_mid_name = us_mid_name;
    }

    public String getUs_last_name() {
        return us_last_name;
    }

    public void setUs_last_name(String us_last_name) {
        this.us_last_name = us_last_name;
    }

    public String getUs_gender() {
        return us_gender;
    }

    public void setUs_gender(String us_gender) {
        this.us_gender = us_gender;
    }

    public String getUs_birth_date() {
        return us_birth_date;
    }

    public void setUs_birth_date(String us_birth_date) {
        this.us_birth_date = us_birth_date;
    }

    public String getUs_id_type() {
        return us_id_type;
    }

    public void setUs_id_type(String us_id_type) {
        this.us_id_type = us_id_type;
    }

    public String getUs_id_number() {
        return us_id_number;
    }

    public void setUs_id_number(String us_id_number) {
        this.us_id_number = us_id_number;
    }

    public String getUs_expiration_date() {
        return us_expiration_date;
    }

    public void setUs_expiration_date(String us_expiration_date) {
        this.us_expiration_date = us_expiration_date;
    }

    public String getUs_issue_date() {
        return us_issue_date;
    }

    public void setUs_issue_date(String us_issue_date) {
        this.us_issue_date = us_issue_date;
    }

    public String getUs_emergency_contact_person() {
        return us_emergency_contact_person;
    }

    /**
     * The US set's emergency contact, filled separately from the passport set's one.
     */
    public void setUs_emergency_contact_person(String us_emergency_contact_person) {
        this.us_emergency_contact_person = us_emergency_contact_person;
    }

    public String getUs_emergency_phone() {
        return us_emergency_phone;
    }

    public void setUs_emergency_phone(String us_emergency_phone) {
        this.us_emergency_phone = us_emergency_phone;
    }
}
