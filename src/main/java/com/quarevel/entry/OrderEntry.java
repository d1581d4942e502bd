/*
 * Order record whose sales entries live in the base class; getOrderPrice also stores the given
 * entries there before totalling them.
 */
package com.quarevel.entry;

import android.text.TextUtils;

import com.galvalix.common.entry.BaseOrderEntry;

import java.util.List;

public class OrderEntry extends BaseOrderEntry {

    public List<SalesEntry> getSalesEntries() {
        return (List<SalesEntry>) super.getBaseSalesEntries();
    }

    public void setSalesEntries(List<SalesEntry> salesEntries) {
        super.setBaseSalesEntries(salesEntries);
    }

    /**
     * One entry returns its sold amount string unchanged; otherwise non-empty amounts are parsed
     * and summed, e.g. "10" and "2.5" give "12.5", and an empty list gives "0.0".
     */
    public String getOrderPrice(List<SalesEntry> entries) {
        super.setBaseSalesEntries(entries);
        int length = entries.size();
        if (length == 1) {
            return entries.get(0).getSoldAmount();
        } else {
            double amount = 0;
            for (int i = 0; i < length; i++) {
                SalesEntry entry = entries.get(i);
                if (!TextUtils.isEmpty(entry.getSoldAmount()))
                    amount = amount + Double.valueOf(entry.getSoldAmount());
            }
            return String.valueOf(amount);
        }
    }
}
