/*
 * Row of an order list tagged with an OrderItemType, optionally carrying an OrderContent, a
 * SalesEntry or an OrderEntry, each set independently.
 */
package com.quarevel.entry;

public class OrderItem {
    private OrderItemType orderItemType;
    private OrderContent orderContent;
    private SalesEntry salesEntry;

    private OrderEntry orderEntry;

    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(OrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    public OrderItem(OrderItemType orderItemType, SalesEntry salesEntry) {
        this.orderItemType = orderItemType;
        // The sales entry is kept only for ItineraryContent rows; for any other type the argument
        // is dropped and stays null until setSalesEntry is called. A null type throws here.
        if (orderItemType.equals(OrderItemType.ItineraryContent)) {
            setSalesEntry(salesEntry);
        }
    }

    public OrderItemType getOrderItemType() {

        return orderItemType;
    }

    public void setOrderItemType(OrderItemType orderItemType) {
        this.orderItemType = orderItemType;
    }

    public OrderContent getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(OrderContent orderContent) {
        this.orderContent = orderContent;
    }

    public SalesEntry getSalesEntry() {
        return salesEntry;
    }

    public void setSalesEntry(SalesEntry salesEntry) {
        this.salesEntry = salesEntry;
    }

}
