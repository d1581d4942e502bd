package com.quarevel.entry;

/**
 * A title and its content, shown as one row of a title/content list.
 */
public class KeyValueEntry {
    private String key;
    private String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
