/*
 * Holds one contact's address id, first and last name, email and two phone numbers in a single
 * shared instance, and renders them as a run of XML-style elements. getInstance creates the object
 * on its first call and then keeps returning it. destroy drops that object, so the next
 * getInstance call starts over with every field null. toString escapes each value through
 * escapeXml before it is written.
 */
package com.galvalix.common.entry;

public class ContactInfo {

    private String addressId;
    private String first_name;
    private String last_name;
    private String email;
    private String phone;
    private String phone2;
    /**
     * The shared object: null until the first getInstance call, and null again after destroy.
     */
    private static ContactInfo instance;

    private ContactInfo() {
    }

    public static ContactInfo getInstance() {
        if (null == instance) {
            instance = new ContactInfo();
        }
        return instance;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public static void destroy() {
        // Callers that still hold the old object keep it and its values; only later getInstance
        // calls get a fresh, all-null one.
        instance = null;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Writes the fields in a fixed order (aid, first_name, last_name, email, phone, phone2)
        // with no root element. A null field becomes an empty element, so an unset email gives
        // "<email></email>".
        StringBuilder sb = new StringBuilder();
        sb.append("<aid>");
        sb.append(escapeXml(null == addressId ? "" : addressId)).append("</aid>");
        sb.append("<first_name>");
        sb.append(escapeXml(null == first_name ? "" : first_name)).append("</first_name>");
        sb.append("<last_name>");
        sb.append(escapeXml(null == last_name ? "" : last_name)).append("</last_name>");
        sb.append("<email>");
        sb.append(escapeXml(null == email ? "" : email)).append("</email>");
        sb.append("<phone>");
        sb.append(escapeXml(null == phone ? "" : phone)).append("</phone>");
        sb.append("<phone2>");
        sb.append(escapeXml(null == phone2 ? "" : phone2)).append("</phone2>");
        return sb.toString();
    }

    private static String escapeXml(String s) {
        // "&" is replaced first so the ampersands added by "&lt;" and "&gt;" are not escaped a
        // second time. For example, "A&B<C" becomes "A&amp;B&lt;C". Quotes are left unchanged.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

}
