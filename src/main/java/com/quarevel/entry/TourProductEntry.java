/*
 * Maps one XML "product" element onto fields through XStream aliases, and is Serializable so it
 * can be passed or stored as a Java object. Apart from plain accessors, its only logic is the
 * today-deal flag and a debugging toString.
 */
package com.quarevel.entry;

import android.text.TextUtils;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("product")
public class TourProductEntry implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = -8086994080313507147L;

    @XStreamAlias("pid")
    private Integer pid;

    @XStreamAlias("tour_code")
    private String tourCode;

    @XStreamAlias("product_name")
    private String productName;

    @XStreamAlias("currency_code")
    private String currencyCode;

    @XStreamAlias("currency_symbol")
    private String currencySymbol;

    /**
     * Prices are kept as the text received; nothing here parses or formats them.
     */
    @XStreamAlias("lowest_price")
    private String lowestPrice;

    @XStreamAlias("list_price")
    private String listPrice;

    @XStreamAlias("save_price")
    private String savePrice;

    @XStreamAlias("star_rating")
    private String starRating;

    @XStreamAlias("review_total")
    private String reviewTotal;

    /**
     * Fields without an alias, such as these two, endDate, shortDescRemark and isRoomBased, are
     * matched by XStream under their field names.
     */
    private String image;
    private String imageBig;

    @XStreamAlias("promotion_type")
    private String promotionType;

    /**
     * Boxed, so it stays null when the element is absent.
     */
    @XStreamAlias("room_discount_percent")
    private Float roomDiscountPercent;

    @XStreamAlias("early_booking")
    private String earlyBooking;

    private String endDate;

    @XStreamAlias("operates_on")
    private String operatesOn;

    @XStreamAlias("duration")
    private String duration;

    /**
     * The field keeps its underscore name, so its accessors are getDeparts_from and
     * setDeparts_from.
     */
    @XStreamAlias("departs_from")
    private String departs_from;

    @XStreamAlias("highlights")
    private String highlights;

    private String shortDescRemark;

    /**
     * Accessed through isRoomBased and setRoomBased, which follow the boolean accessor style.
     */
    private boolean isRoomBased;

    @XStreamAlias("days")
    private String days;

    /**
     * Kept as the raw string; isTodayDeal turns it into a boolean.
     */
    @XStreamAlias("is_today_deal")
    private String isTodayDeal;

    @XStreamAlias("logo_name")
    private String logoName;

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getTourCode() {
        return tourCode;
    }

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public String getReviewTotal() {
        return reviewTotal;
    }

    public void setReviewTotal(String reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * The Float and float overloads store the same field. A float argument picks the primitive
     * overload, and a null is only accepted by the Float one.
     */
    public void setRoomDiscountPercent(Float roomDiscountPercent) {
        this.roomDiscountPercent = roomDiscountPercent;
    }

    /**
     * Unboxes the Float, so calling this while the field is null throws NullPointerException.
     */
    public float getRoomDiscountPercent() {
        return roomDiscountPercent;
    }

    public void setRoomDiscountPercent(float roomDiscountPercent) {
        this.roomDiscountPercent = roomDiscountPercent;
    }

    public String getEarlyBooking() {
        return earlyBooking;
    }

    public void setEarlyBooking(String earlyBooking) {
        this.earlyBooking = earlyBooking;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOperatesOn() {
        return operatesOn;
    }

    public void setOperatesOn(String operatesOn) {
        this.operatesOn = operatesOn;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDeparts_from() {
        return departs_from;
    }

    public void setDeparts_from(String departs_from) {
        this.departs_from = departs_from;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getShortDescRemark() {
        return shortDescRemark;
    }

    public void setShortDescRemark(String shortDescRemark) {
        this.shortDescRemark = shortDescRemark;
    }

    public boolean isRoomBased() {
        return isRoomBased;
    }

    public void setRoomBased(boolean roomBased) {
        this.isRoomBased = roomBased;
    }

    /**
     * True only for exactly "1": "true", "0", " 1", empty or null all give false.
     */
    public boolean isTodayDeal() {
        boolean tooDeal = false;

        if (!TextUtils.isEmpty(isTodayDeal) && isTodayDeal.equals("1")) {
            tooDeal = true;
        }

        return tooDeal;
    }

    public void setTodayDeal(String todayDeal) {
        isTodayDeal = todayDeal;
    }

    /**
     * isTodayDeal and logoName are left out of this text.
     */
    @Override
    public String toString() {
        return "TourProductEntry{" +
                "pid=" + pid +
                ", tourCode='" + tourCode + '\'' +
                ", productName='" + productName + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", lowestPrice='" + lowestPrice + '\'' +
                ", listPrice='" + listPrice + '\'' +
                ", savePrice='" + savePrice + '\'' +
                ", starRating='" + starRating + '\'' +
                ", reviewTotal='" + reviewTotal + '\'' +
                ", image='" + image + '\'' +
                ", imageBig='" + imageBig + '\'' +
                ", promotionType='" + promotionType + '\'' +
                ", roomDiscountPercent=" + roomDiscountPercent +
                ", earlyBooking='" + earlyBooking + '\'' +
                ", endDate='" + endDate + '\'' +
                ", operatesOn='" + operatesOn + '\'' +
                ", duration='" + duration + '\'' +
                ", departs_from='" + departs_from + '\'' +
                ", highlights='" + highlights + '\'' +
                ", shortDescRemark='" + shortDescRemark + '\'' +
                ", isRoomBased=" + isRoomBased +
                ", days='" + days + '\'' +
                '}';
    }
}
