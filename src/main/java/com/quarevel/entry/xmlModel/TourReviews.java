package com.quarevel.entry.xmlModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a tour's reviews from a GetTourReviewsResponse, with the total review count.
 */
@XStreamAlias("GetTourReviewsResponse")
public class TourReviews implements Serializable {

    private static final long serialVersionUID = 1L;

    private String total_count;

    @XStreamAlias("reviews")
    private List<Review> reviews;

    public String getTotal_count() {
        return total_count;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
