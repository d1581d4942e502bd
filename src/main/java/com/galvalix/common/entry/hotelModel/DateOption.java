package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The dateOption element of a hotel; no value of it is read, so it carries no fields.
 */
@XStreamAlias("dateOption")
public class DateOption implements Serializable {
}
