/*
 * Models the XML reply whose root element is init_app_response, for XStream to read and write. It
 * also serves Gson for the user field. The root holds two sections: AppResponse carries image
 * lists, two data digests, an update flag and a cache version, and LoginResponse carries the user,
 * an error text and a status. The names in the XStream aliases are the element names in the
 * document. These classes hold data only and have no logic beyond toString.
 */
package com.quarevel.entry.xmlModel;

import com.google.gson.annotations.SerializedName;
import com.quarevel.entry.SlideImage;
import com.quarevel.entry.QuareVelLoginInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * XStream reads and writes this class as the init_app_response element only when the annotations
 * are processed by the XStream instance in use.
 */
@XStreamAlias("init_app_response")
public class AppInfoBean {
    /**
     * The field alias is what names this child element, so renaming the Java field does not change
     * the element XStream expects.
     */
    @XStreamAlias("app_info_response")
    private AppResponse appResponse;
    @XStreamAlias("login_response")
    private LoginResponse loginResponse;

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    public AppResponse getAppResponse() {
        return appResponse;
    }

    public void setAppResponse(AppResponse appResponse) {
        this.appResponse = appResponse;
    }

    /**
     * The nested objects are printed through their own toString, so the output leaves out whatever
     * those methods leave out.
     */
    @Override
    public String toString() {
        return "AppInfoBean{" +
                "appResponse=" + appResponse +
                ", loginResponse=" + loginResponse +
                '}';
    }

    /**
     * The class alias applies where XStream writes this type by its class. When it sits inside
     * AppInfoBean, the field alias on loginResponse names the element.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @XStreamAlias("login_response")
    public static class LoginResponse {

        /**
         * error and status have no alias, so XStream maps them to elements named after the fields
         * themselves.
         */
        @SuppressWarnings("unused")
        protected String error;
        /**
         * The same key, user, fills this field whether the data comes from XML through XStream or
         * from JSON through Gson's SerializedName.
         */
        @SuppressWarnings("unused")
        @SerializedName("user")
        @XStreamAlias("user")
        private QuareVelLoginInfo mQuareVelLoginInfo;
        protected String status;

        public QuareVelLoginInfo getUser() {
            return mQuareVelLoginInfo;
        }

        public void setUser(QuareVelLoginInfo user) {
            this.mQuareVelLoginInfo = user;
        }

        public String getError() {
            return error;
        }

        public void setError(String value) {
            this.error = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String value) {
            this.status = value;
        }

        /**
         * Only the user is printed, and error and status are left out.
         */
        @Override
        public String toString() {
            return "LoginResponse{" +
                    "mQuareVelLoginInfo=" + mQuareVelLoginInfo +
                    '}';
        }
    }

    /**
     * Has no class alias and gets its element name app_info_response from the field alias in
     * AppInfoBean.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public static class AppResponse {

        // The list is not marked implicit, so its items sit inside a slide_images wrapper element.
        @XStreamAlias("slide_images")
        private List<SlideImage> slideImageList;

        @XStreamAlias("hot_destination_images")
        private List<SlideImage> hotDesImagesList;
        // Both digests are stored as raw strings, with no parsing or checks here.
        @XStreamAlias("tour_search_data_source_digest")
        private String tourDataDigest;
        @XStreamAlias("hotel_search_data_source_digest")
        private String hotelDataDigest;
        // Kept as a string exactly as received, and nothing here turns it into a boolean.
        @XStreamAlias("update_required")
        private String updateRequired;
        // Has no alias, so the XML element name must be web_cache_version exactly.
        private String web_cache_version;

        public String getTourDataDigest() {
            return tourDataDigest;
        }

        public String getHotelDataDigest() {
            return hotelDataDigest;
        }

        public String getUpdateRequired() {
            return updateRequired;
        }

        public List<SlideImage> getSlideImageList() {
            return slideImageList;
        }

        public List<SlideImage> getHotDesImagesList() {
            return hotDesImagesList;
        }

        public void setSlideImageList(List<SlideImage> slideImageList) {
            this.slideImageList = slideImageList;
        }

        public void setHotDesImagesList(List<SlideImage> hotDesImagesList) {
            this.hotDesImagesList = hotDesImagesList;
        }

        public void setTourDataDigest(String tourDataDigest) {
            this.tourDataDigest = tourDataDigest;
        }

        public void setHotelDataDigest(String hotelDataDigest) {
            this.hotelDataDigest = hotelDataDigest;
        }

        public void setUpdateRequired(String updateRequired) {
            this.updateRequired = updateRequired;
        }

        public String getWeb_cache_version() {
            return web_cache_version;
        }

        public void setWeb_cache_version(String web_cache_version) {
            this.web_cache_version = web_cache_version;
        }

        // The two image lists are left out of the text.
        @Override
        public String toString() {
            return "AppResponse{" +
                    "tourDataDigest='" + tourDataDigest + '\'' +
                    ", hotelDataDigest='" + hotelDataDigest + '\'' +
                    ", updateRequired='" + updateRequired + '\'' +
                    ", web_cache_version='" + web_cache_version + '\'' +
                    '}';
        }
    }
}
