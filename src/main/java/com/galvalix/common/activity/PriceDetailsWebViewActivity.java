/*
 * Declares a BaseWebViewActivity subclass that adds only three public string constants for other
 * code to reference.
 */
package com.galvalix.common.activity;

public class PriceDetailsWebViewActivity extends BaseWebViewActivity {

    public final static String CHECK_PRICE = "Check_Price";
    public final static String CURRENCY_CODE = "currency_code";
    public final static String ROUTER_NAME = "BusPriceDetail";

}
