/*
 * Unwraps a restaurants_lounges XML element. The text of each restaurants_lounge child becomes one
 * string in restaurantsLounges, in document order. The implicit list needs no wrapper element
 * around its items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("restaurants_lounges")
public class ArrayOfRestaurantsLounge  implements Serializable {
    @XStreamImplicit(itemFieldName = "restaurants_lounge")
    private List<String> restaurantsLounges;

    public List<String> getRestaurantsLounges() {
        return restaurantsLounges;
    }

    public void setRestaurantsLounges(List<String> restaurantsLounges) {
        this.restaurantsLounges = restaurantsLounges;
    }
}
