/*
 * XStream maps an images element here. The text of each image_url child is added to ImageUrls as
 * one string, in document order.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("images")
public class ArrayOfImage  implements Serializable {
    @XStreamImplicit(itemFieldName = "image_url")
    private List<String> ImageUrls;

    public List<String> getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        ImageUrls = imageUrls;
    }
}
