/*
 * Lazily created process-wide holder for the current tour search filters, all kept as strings with
 * no parsing or validation here. Callers set fields on the shared instance and read them back when
 * building a search; destroy drops it so the next getInstance starts with every field null.
 */
package com.quarevel.entry;

public class SearchTourParam {
    /**
     * Null until the first getInstance call and again after destroy.
     */
    private static SearchTourParam instance;
    // 目的地
    private String destinations;
    // 出发地
    private String departures;
    /**
     * 行程天数
     */
    private String duractions;
    /**
     * 开始日期
     */
    private String startDates;
    // 特色主题
    private String attractions;
    // 促销类型
    private String promotionType;
    /**
     * Price bounds are plain strings; nothing here checks that either is numeric or that minPrice
     * does not exceed maxPrice.
     */
    private String maxPrice;
    private String minPrice;
    /**
     * 一个数值。 如：pageNumber=1, 表示第一页
     */
    private String pageNumber;
    //关键字
    private String keyWords;
    private String flag;

    /**
     * Returns the same object on every call until destroy, so filters set in one place are visible
     * everywhere that reads it.
     */
    public static SearchTourParam getInstance() {
        if (instance == null) {
            instance = new SearchTourParam();
        }
        return instance;
    }

    private SearchTourParam() {

    }

    /**
     * Resets all filters at once by discarding the object rather than clearing each field.
     */
    public static void destroy() {
        instance = null;
    }


    public String getAttractions() {
        return attractions;
    }

    public void setAttractions(String attractions) {
        this.attractions = attractions;
    }

    public String getDestinations() {
        return destinations;
    }

    public void setDestinations(String destinations) {
        this.destinations = destinations;
    }

    public String getDepartures() {
        return departures;
    }

    public void setDepartures(String departures) {
        this.departures = departures;
    }

    public String getDuractions() {
        return duractions;
    }

    public void setDuractions(String duractions) {
        this.duractions = duractions;
    }

    public String getStartDates() {
        return startDates;
    }

    public void setStartDates(String startDates) {
        this.startDates = startDates;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
