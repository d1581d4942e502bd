package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Fields without an alias bind by their own names, so renaming one changes which element fills it.
 * Every value stays a string, including page_existed and product_id.
 */
@XStreamAlias("GetPageContentResponse")
public class GetPageContentResponse implements Serializable{

    @XStreamAlias("html")
    private String html;
    /**
     * html and html_string are separate fields, and neither is filled from the other.
     */
    private String html_string;
    private String base_url;
    @XStreamAlias("page_title")
    private String page_title;
    @XStreamAlias("page_url")
    private String page_url;
    private String product_id;
    private String page_existed;
    private String detailUrl;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtml_string() {
        return html_string;
    }

    public void setHtml_string(String html_string) {
        this.html_string = html_string;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPage_existed() {
        return page_existed;
    }

    public void setPage_existed(String page_existed) {
        this.page_existed = page_existed;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
