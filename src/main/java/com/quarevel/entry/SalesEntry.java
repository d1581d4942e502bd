/*
 * Sales entry for one booked product, keeping the booked rooms and the stock items built from them
 * and syncing that stock list into the base class. The description getters call getStockList first
 * so the base stock list is populated before initDescription runs.
 */
package com.quarevel.entry;

import android.text.Spanned;

import com.galvalix.common.entry.BaseSalesEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesEntry extends BaseSalesEntry {
    //存放套餐列表
    List<MyBookingRoom> roomList = new ArrayList<>();
    //存放base产品列表
    List<Stock> stockList = new ArrayList<>();
    //航班信息修改开关
    private boolean enableFlightInfoEdit;


    public boolean isEnableFlightInfoEdit() {
        return enableFlightInfoEdit;
    }

    public void setEnableFlightInfoEdit(boolean enableFlightInfoEdit) {
        this.enableFlightInfoEdit = enableFlightInfoEdit;
    }

    @Override
    public Spanned getDescriptionString() {
        getStockList();
        if (tools.isEmpty(super.getDescriptionString())) initDescription();
        return super.getDescriptionString();
    }

    @Override
    public Map<String, String> getDescriptionMap() {
        getStockList();
        if (tools.isEmpty(super.getDescriptionMap())) initDescription();
        return super.getDescriptionMap();
    }

    public void setProduct(Product product) {
        super.setBaseProduct(product);
    }

    public Product getProduct() {
        return (Product) super.getBaseProduct();
    }

    public List<MyBookingRoom> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<MyBookingRoom> roomList) {
        this.roomList = roomList;
    }


    public List<Stock> getStockList() {
        String ttType = getProduct().getType();
        // Builds only when the list is null or empty and the product is room-based; otherwise the
        // current list is returned as is. getProduct must be non-null.
        if ((stockList == null || stockList.size() == 0) && getProduct().isRoomBase()) {
            if (stockList == null) stockList = new ArrayList<>();
            //hotel
            if (ttType.equals("8")) {
                for (MyBookingRoom r : roomList) {
                    stockList.add(r.getHotelSalesRoom().getStock());
                }
            } else {
                for (MyBookingRoom r : roomList) {
                    stockList.addAll(r.getStockLists());
                }
            }
            super.setBaseStockList(stockList);
        }
        return stockList;
    }

    public String getCustomerNumber() {
        //hotel
        if (getProduct().getType().equals("8")) {
            // Counts guests: per room, adults plus one per child age, e.g. a room of 2 adults with
            // 1 child and a room of 1 adult give 4.
            int size = 0;
            for (MyBookingRoom r : roomList) {
                HotelSalesRoom h = r.getHotelSalesRoom();
                size = size + h.getChildAge().size() + h.getAdultNum();
            }
            return size + "";
        } else {
            // Non-hotel products count one customer per stock item.
            return getStockList().size() + "";
        }
    }

    public void setStockList(List<Stock> stockList) {
        // Updates the base copy too so both references match.
        super.setBaseStockList(stockList);
        this.stockList = stockList;
    }

    public String getRoomNum() {
        return roomList.size() + "";
    }
}
