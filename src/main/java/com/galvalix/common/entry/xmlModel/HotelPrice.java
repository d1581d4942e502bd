/*
 * Serializable price record that XStream maps from an "entry" element. Every amount and flag is
 * kept as the raw text read in, and nothing here parses or checks it. Fields with an XStreamAlias
 * are read from that element name. The rest use their field name, which XStream uses by default.
 */
package com.galvalix.common.entry.xmlModel;

import com.galvalix.common.entry.book.PeopleType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("entry")
public class HotelPrice implements Serializable{
  private String bus_hotel_package_saving;
  private String total_charge;
  private String hotel_tax;
  private String is_dynamic_price;
  private String roundtrip_discount;
  @XStreamAlias("non_refundable")
  private String nonRefundable;
  @XStreamAlias("service_fee_and_tax")
  private String serviceFeeAndTax;

  private String groupon_count;
  /**
   * Unlike the ArrayOf classes, this list is not created on demand, so the getter returns null
   * until the setter is called or the XML supplies it.
   */
  private List<PeopleType> people_types;
  /**
   * This alias equals the field name, so the mapping is the same as without it.
   */
  @XStreamAlias("paid_separately")
  private String paid_separately;


  public String getPaid_separately() {
    return paid_separately;
  }

  public void setPaid_separately(String paid_separately) {
    this.paid_separately = paid_separately;
  }

  /**
   * An empty constructor, so the object can be built first and filled in through the setters.
   */
  public HotelPrice() {
  }

  public String getNonRefundable() {
    return nonRefundable;
  }

  public String getServiceFeeAndTax() {
    return serviceFeeAndTax;
  }

  /**
   * The parameter name differs from the field, but the value is stored unchanged in nonRefundable.
   */
  public void setNonRefundable(String non_refundable) {
    this.nonRefundable = non_refundable;
  }

  public void setServiceFeeAndTax(String service_fee) {
    this.serviceFeeAndTax = service_fee;
  }

  public String getTotal_charge() {
    return total_charge;
  }

  /**
   * Stores the given text as total_charge without conversion, whatever the parameter is called.
   */
  public void setTotal_charge(String real_total_price) {
    this.total_charge = real_total_price;
  }


  public String getIs_dynamic_price() {
    return is_dynamic_price;
  }

  public void setIs_dynamic_price(String is_dynamic_price) {
    this.is_dynamic_price = is_dynamic_price;
  }

  public String getHotel_tax() {
    return hotel_tax;
  }

  public void setHotel_tax(String hotel_tax) {
    this.hotel_tax = hotel_tax;
  }

  public String getBus_hotel_package_saving() {
    return bus_hotel_package_saving;
  }

  /**
   * Stores the given text as bus_hotel_package_saving without conversion, whatever the parameter
   * is called.
   */
  public void setBus_hotel_package_saving(String combo_ticket_saving) {
    this.bus_hotel_package_saving = combo_ticket_saving;
  }

  public String getRoundtrip_discount() {
    return roundtrip_discount;
  }

  public void setRoundtrip_discount(String roundtrip_discount) {
    this.roundtrip_discount = roundtrip_discount;
  }

  public List<PeopleType> getPeople_types() {
    return people_types;
  }

  public void setPeople_types(List<PeopleType> people_types) {
    this.people_types = people_types;
  }

  public String getGroupon_count() {
    return groupon_count;
  }

  public void setGroupon_count(String groupon_count) {
    this.groupon_count = groupon_count;
  }
}
