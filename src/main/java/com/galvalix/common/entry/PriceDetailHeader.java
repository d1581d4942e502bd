package com.galvalix.common.entry;

import java.io.Serializable;

/**
 * The header element of a price detail section; nothing reads its content.
 */
public class PriceDetailHeader implements Serializable {

    private static final long serialVersionUID = 1L;
}
