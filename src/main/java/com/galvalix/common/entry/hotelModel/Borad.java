/*
 * Maps one t_boardbase element and keeps only its bdname child as a string. ArrayOfBorad collects
 * these objects from the surrounding list element.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("t_boardbase")
public class Borad  implements Serializable {

    @XStreamAlias("bdname")
    private String bdname;

    public String getBdname() {
        return bdname;
    }

    public void setBdname(String bdname) {
        this.bdname = bdname;
    }
}
