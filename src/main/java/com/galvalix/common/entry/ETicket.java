package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One item of the etickets list of an ExecuteReservationResponse; nothing reads its content.
 */
@XStreamAlias("eticket")
public class ETicket implements Serializable {

    private static final long serialVersionUID = 1L;
}
