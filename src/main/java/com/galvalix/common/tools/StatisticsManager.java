/*
 * Builds a list of e-commerce items in memory and reports it to a Piwik tracker as a cart update
 * or an order. clearEcommerceItems must run before the first addCart, because it is what creates
 * the item list. Items build up across addCart calls and are emptied only by the next
 * clearEcommerceItems, not by tracking.
 */
package com.galvalix.common.tools;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.EcommerceItems;
import org.piwik.sdk.extra.TrackHelper;

public class StatisticsManager {

    private static StatisticsManager statisticsManager;

    private EcommerceItems ecommerceItems;

    /**
     * Lazily created without locking; the first call makes the instance.
     */
    public static StatisticsManager get() {
        if (statisticsManager == null) {
            statisticsManager = new StatisticsManager();
        }
        return statisticsManager;
    }

    public StatisticsManager clearEcommerceItems() {
        if (ecommerceItems == null) {
            ecommerceItems = new EcommerceItems();
        } else {
            ecommerceItems.clear();
        }
        return this;
    }

    /**
     * A null id, name or category becomes an empty string; each call adds one item with quantity
     * 1.
     */
    public StatisticsManager addCart(String id, String name, String category, int price) {
        if(id == null){
            id = "";
        }
        if(name == null){
            name = "";
        }
        if(category == null){
            category = "";
        }
        ecommerceItems.addItem(new EcommerceItems.Item(id)
                .name(name)
                .category(category)
                .price(price)
                .quantity(1));
        return this;
    }

    public void trackerCart(Tracker tracker, int price) {
        TrackHelper.track()
                .cartUpdate(price)
                .items(ecommerceItems)
                .with(tracker);
                
    }

    public void trackerOrder(Tracker tracker, String orderId, int totalCost) {
        // The subtotal equals the total, and tax, shipping and discount are sent as 0.
        TrackHelper.track().order(orderId, totalCost)
                .subTotal(totalCost)
                .tax(0)
                .shipping(0)
                .discount(0)
                .items(ecommerceItems)
                .with(tracker);
    }
}
