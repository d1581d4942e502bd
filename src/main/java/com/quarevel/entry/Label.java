package com.quarevel.entry;

import com.galvalix.common.entry.BaseLabel;

/**
 * A product's label as the app's products hold them.
 */
public class Label extends BaseLabel {

    private static final long serialVersionUID = 1L;
}
