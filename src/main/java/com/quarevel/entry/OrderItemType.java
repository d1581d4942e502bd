package com.quarevel.entry;

/**
 * Kind of an order list row: an order header or one itinerary of the order.
 */
public enum OrderItemType {
    OrderContent,
    ItineraryContent
}
