/*
 * REST response for launch options whose typed data is DataBean: an update flag, three search data
 * digests and a web cache version.
 */
package com.galvalix.common.webservice;

public class LaunchOptionsResponse extends BaseRESTResponse<LaunchOptionsResponse.DataBean> {
    /**
     * Fields keep their snake_case names, so a name-based mapper matches them to keys spelled the
     * same way.
     */
    public static class DataBean {

        /**
         * Integer rather than int, so it stays null when the value is absent instead of reading as
         * 0.
         */
        private Integer update_required;
        private String bus_search_data_source_digest;
        private String tour_search_data_source_digest;
        private String hotel_search_data_source_digest;
        private String web_cache_version;

        public Integer getUpdate_required() {
            return update_required;
        }

        public void setUpdate_required(Integer update_required) {
            this.update_required = update_required;
        }

        public String getBus_search_data_source_digest() {
            return bus_search_data_source_digest;
        }

        public void setBus_search_data_source_digest(String bus_search_data_source_digest) {
            this.bus_search_data_source_digest = bus_search_data_source_digest;
        }

        public String getTour_search_data_source_digest() {
            return tour_search_data_source_digest;
        }

        public void setTour_search_data_source_digest(String tour_search_data_source_digest) {
            this.tour_search_data_source_digest = tour_search_data_source_digest;
        }

        public String getHotel_search_data_source_digest() {
            return hotel_search_data_source_digest;
        }

        public void setHotel_search_data_source_digest(String hotel_search_data_source_digest) {
            this.hotel_search_data_source_digest = hotel_search_data_source_digest;
        }

        public String getWeb_cache_version() {
            return web_cache_version;
        }

        public void setWeb_cache_version(String web_cache_version) {
            this.web_cache_version = web_cache_version;
        }
    }


}
