/*
 * Shared constants: preBook modification states, data-exchange operation keys, passenger add,
 * modify and delete types as strings and as int codes, plus two standalone int codes.
 */
package com.galvalix.common.utils;

public interface Constant {
    //旅遊公司 preBook 接口返回的 Modification state
    String CHANGESTATE = "CHANGE_STATE";
    String NOTCHANGED = "NOT_CHANGED";
    //資源數據交流
    String CHECKAVAILABILITYANDPRICE = "CheckAvailabilityAndPrices";
    String BOOK_BUS = "BookBus";
    String FINAL_BOOK_BUS = "FinalBookBus";
    String PAYPAL_CHECK_DUPLICATED = "PaypalCheckDuplicated";
    String PAYPAL_ITEMS = "PaypalItems";
    String PAYPAL_PRICE_ITEMS = "PaypalPriceItems";

    //passenger
    String TYPE_ADD = "1";
    String TYPE_MODIFY = "2";
    String TYPE_DELETE = "3";
    /**
     * The string types run "1" to "3", while these int codes run 101 to 103.
     */
    int ADD =101;
    int DONE=2574;
    int MODIFY =102;
    int DELETE =103;

    int WECHAT_SUCCEED_CODE = 1212;
}
