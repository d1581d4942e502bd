/*
 * Returns each URL as given and declares the SHOP_CART_DATA key constant.
 */
package com.galvalix.common.intercept;

public class ShopCartIntercept extends Intercept {

    public static final String SHOP_CART_DATA = "shopCartData";

    @Override
    public String checkIntercept(String url) {
        return url;
    }
}
