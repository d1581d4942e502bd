package com.quarevel.entry;

import com.galvalix.common.entry.BaseCartProductEntry;

/**
 * One product entry of a shop cart, read from the cart JSON with its product.
 */
public class TTCartProductEntry extends BaseCartProductEntry {
    private Product product;

    public Product getProduct() {
        return product;
    }
}
