package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One row element of a price detail section's rows; nothing reads its content.
 */
@XStreamAlias("row")
public class PriceDetailRow implements Serializable {

    private static final long serialVersionUID = 1L;
}
