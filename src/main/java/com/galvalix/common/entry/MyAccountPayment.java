package com.galvalix.common.entry;

import java.io.Serializable;

public class MyAccountPayment implements Serializable {
    private String payment_id;
    private String password;

    public MyAccountPayment(String payment_id, String password) {
        this.payment_id = payment_id;
        this.password = password;
    }

    @Override
    public String toString() {
        // Builds an XML fragment with the id and the password in a pass2 element. Both values are
        // XML-escaped before insertion.
        return "<payment_id>" + escapeXml(payment_id) + "</payment_id>" + "<pass2>" + escapeXml(password) + "</pass2>";
    }

    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
