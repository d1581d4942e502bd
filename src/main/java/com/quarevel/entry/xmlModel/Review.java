/*
 * A review element mapped by XStream through its alias. All fields are strings with getters only,
 * so values come only from parsing.
 */
package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One tour review: rating, recommend flag ("1" for recommended), poster, post time and text.
 */
@XStreamAlias("review")
public class Review implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text; nothing here turns it into a number.
     */
    private String rating;
    /**
     * Raw text; this class has no boolean helper for it.
     */
    private String recommend;
    private String full_name;
    private String post_time;
    private String content;

    public String getRating() {
        return rating;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getContent() {
        return content;
    }
}
