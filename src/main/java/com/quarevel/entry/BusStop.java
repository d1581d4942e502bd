package com.quarevel.entry;

import com.galvalix.common.entry.BaseBusStop;

/**
 * A product's bus stop as the app's products hold them.
 */
public class BusStop extends BaseBusStop {

    private static final long serialVersionUID = 1L;
}
