/*
 * Shopping cart that adds a list of cart product entries to the base cart; the list is null until
 * setEntries.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseShopCartEntry;

import java.util.List;

public class TTShopCartEntry extends BaseShopCartEntry {
    private List<TTCartProductEntry> entries;
    public List<TTCartProductEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<TTCartProductEntry> entries) {
        this.entries = entries;
    }
}
