/*
 * Lists a user's orders using two kinds of row: an order header row with the id, purchase time and
 * total, and one itinerary row per sold item. getItemViewType and getView both branch on the
 * item's OrderItemType, so a recycled view always comes back with the matching holder. Tapping an
 * itinerary row records that row's position and opens the booking detail screen for a result.
 * setSalesEntry later writes a sales entry back into the item at that position.
 */
package com.quarevel.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalix.common.utils.DateProcessor;
import com.quarevel.entry.OrderItem;
import com.quarevel.entry.OrderItemType;
import com.quarevel.entry.SalesEntry;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.MyBookingProductDetailActivity;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.aldenex.common.widget.CustomArrayAdapter;

import java.util.List;

public class OrderAdapter extends CustomArrayAdapter<OrderItem> {

    private LayoutInflater inflater;
    private List<OrderItem> orderItems;

    public OrderAdapter(BaseActivity context, List<OrderItem> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        orderItems = items;

    }

    /**
     * There are two view types: 0 for order headers, and 1 for itineraries and for any other item
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        OrderItem item = getItem(position);

        OrderItemType typeEnum = item.getOrderItemType();

        switch (typeEnum) {
            case OrderContent:
                return 0;
            case ItineraryContent:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Position of the last itinerary row tapped. It stays -1 until a tap, and while it is -1
     * setSalesEntry does nothing.
     */
    int clickPosition = -1;

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final OrderItem item = getItem(position);
        OrderItemType typeEnum = item.getOrderItemType();
        // A new Bundle is made on each bind and captured by the click listener, so the extras
        // added below at bind time go with the tap.
        final Bundle bundle = new Bundle();
        ViewHolderItinerary holderItinerary = null;
        ViewHolderOrder holderOrder = null;
        if (view == null) {
            switch (typeEnum) {
                case OrderContent:
                    view = inflater.inflate(R.layout.order_item_head, parent, false);
                    holderOrder = new ViewHolderOrder();
                    holderOrder.orderId = view.findViewById(R.id.order_tv_order_id);
                    holderOrder.soldTime = view.findViewById(R.id.order_tv_sold_time);
                    holderOrder.orderPrice = view.findViewById(R.id.order_tv_price);
                    view.setTag(holderOrder);
                    // Header rows are made non-clickable on fresh and on recycled views alike.
                    view.setClickable(false);
                    break;
                case ItineraryContent:
                    view = inflater.inflate(R.layout.order_item_itinery, parent, false);
                    holderItinerary = new ViewHolderItinerary();
                    holderItinerary.itineraryContent =(RelativeLayout) view.findViewById(R.id.itinerary_ll_content);
                    holderItinerary.itineraryId = view.findViewById(R.id.itinerary_tv_id);
                    holderItinerary.product = view.findViewById(R.id.itinerary_product);
                    holderItinerary.departureTime = view.findViewById(R.id.itinerary_tv_departure_time);
                    holderItinerary.status = view.findViewById(R.id.itinerary_tv_status);
                    holderItinerary.price = (TextView) view.findViewById(R.id.itinerary_tv_price);
                    view.setTag(holderItinerary);
                    break;
            }
        }
        else {
            // A recycled view only comes from the same view type, so its tag holds the holder that
            // matches typeEnum.
            switch (typeEnum)
            {
                case OrderContent:
                    holderOrder = (ViewHolderOrder) view.getTag();
                    view.setClickable(false);
                    break;
                case ItineraryContent:
                    holderItinerary = (ViewHolderItinerary) view.getTag();
                    break;
            }
        }
        switch (typeEnum)
        {
            case OrderContent:
                // Each label is drawn grey through an HTML font tag and followed by its value.
                holderOrder.orderId.setText(Html.fromHtml("<font color='#d2d2d2'>Order ID:</font> " + item.getOrderContent().getOrderId()));
                holderOrder.soldTime.setText(Html.fromHtml("<font color='#d2d2d2'>Purchase:</font> " + AppTools.formateDateToUs(item.getOrderContent().getSaleDate() + " " + item.getOrderContent().getSaleTime())));
                holderOrder.orderPrice.setText("$" + item.getOrderContent().getOrderPrice());
                break;
            case ItineraryContent:
                final SalesEntry salesEntry = item.getSalesEntry();
                String itemStatus = salesEntry.getStatusName();
                // Only a status name of exactly "Cancelled" gives a grey background. Every other
                // status resets the row to white, so a recycled row does not keep the grey.
                if(itemStatus != null && !itemStatus.equals("") && itemStatus.equals("Cancelled")) {
                    holderItinerary.itineraryContent.setBackgroundResource(com.galvalix.common.R.color.grey_background);
                } else {
                    holderItinerary.itineraryContent.setBackgroundResource(R.color.defaultWhite);
                }
                holderItinerary.itineraryId.setText(Html.fromHtml("<font color='#d2d2d2'>Itinerary ID:</font> " + salesEntry.getItineraryId()));
                holderItinerary.product.setText(Html.fromHtml("<font color='#d2d2d2'>Product:</font> " + (salesEntry.getProduct() == null ? "" : salesEntry.getProduct().getName())));
                holderItinerary.departureTime.setText(Html.fromHtml("<font color='#d2d2d2'>Departure:</font> " + DateProcessor.formateDateToUs(salesEntry.getServiceDate(), false)));
                String orderPrice = salesEntry.getSoldAmount();
                String totalPrice = item.getOrderContent().getOrderPrice();
                // The item's amount is shown only when it differs from the order total. For
                // example, a total of "120" with an item of "80" shows "$80" and sends the total
                // to the detail screen with KEY_SHOW_TOTAL. When the two match, the price is left
                // blank. totalPrice must not be null here.
                if(!totalPrice.equals(orderPrice)) {
                    holderItinerary.price.setText("$" + salesEntry.getSoldAmount());
                    bundle.putBoolean("KEY_SHOW_TOTAL", true);
                    bundle.putString("KEY_TOTAL_PRICE", totalPrice);
                } else {
                    holderItinerary.price.setText("");
                }
                holderItinerary.status.setText(salesEntry.getStatusName());
                holderItinerary.itineraryContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order and sales entries are read at tap time, so they carry the
                        // item's values as they are then.
                        bundle.putSerializable("BookingOrder", item.getOrderEntry());
                        bundle.putSerializable("BookingSaleEntry", item.getSalesEntry());
                        Intent intent = new Intent(getContext(), MyBookingProductDetailActivity.class);
                        intent.putExtras(bundle);
                        // The tapped position is recorded before the detail screen starts for a
                        // result with request code 1. The cast requires getContext() to be an
                        // Activity.
                        clickPosition = position;
                        ((Activity) getContext()).startActivityForResult(intent, 1);
                    }
                });
                break;
        }
        return view;
    }


    static class ViewHolderOrder {
        TextView orderId;
        TextView soldTime;
        TextView orderPrice;
    }

    static class ViewHolderItinerary {
        RelativeLayout itineraryContent;
        TextView itineraryId;
        TextView product;
        TextView departureTime;
        TextView status;
        TextView price;
    }


    /**
     * Replaces the sales entry of the last tapped item. It does not call notifyDataSetChanged, so
     * the caller must refresh the list to show the change.
     */
    public void setSalesEntry (SalesEntry entry) {
        if(clickPosition != -1) {
            orderItems.get(clickPosition).setSalesEntry(entry);
        }
    }
}
