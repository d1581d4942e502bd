/*
 * Declares a serializable strategy that returns a current location name from a list of Address
 * results or from a raw URL string.
 */
package com.galvalix.common.activity;

import android.location.Address;

import java.io.Serializable;
import java.util.List;

public interface GetLocationNameInterface extends Serializable {

    String getCurrentName(List<Address> addressList);

    String getCurrentName(String rawUrl);
}
