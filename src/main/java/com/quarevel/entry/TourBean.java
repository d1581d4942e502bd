/*
 * A place entry of the tour data source, adding id, label, type, tier, parent id and alias list to
 * IndexOption's fields. Aliases are TourBean entries too, so entries can nest.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.listViewModel.IndexOption;

import java.util.List;

/**
 * One tour place from the search data source's object_list; name and alpha come from IndexOption.
 */
public class TourBean extends IndexOption {
    private String id;
    private String label;
    /**
     * Both ints read 0 when never set.
     */
    private int type;
    private int tier;
    private String parent_id;
    /**
     * Null until set; each alias can carry its own aliases.
     */
    private List<TourBean> aliases;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public List<TourBean> getAliases() {
        return aliases;
    }

    public void setAliases(List<TourBean> aliases) {
        this.aliases = aliases;
    }
}
