package com.galvalix.common.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * One coupon of a price check: its code, whether it was applied ("1") and the server message.
 */
@XStreamAlias("coupon")
public class Coupon implements Serializable {
  private String code_number;
  private String applied;
  private String message;

  public String getCode_number() {
    return code_number;
  }

  public String getApplied() {
    return applied;
  }

  public String getMessage() {
    return message;
  }
}
