/*
 * List row for an exhibition, which can be a normal entry, a label row or a no-more row, chosen by
 * type. Two factories build the special rows and derive their id from a string hash. The copy
 * constructor duplicates content, and equals compares content, so rows rebuilt from the same data
 * compare equal.
 */
package com.tencent.ar.museum.model.bean;

import java.util.Objects;

public class ExhibitionItem {
    /**
     * Codes stored in type; the code in this file sets only TYPE_NORMAL (the default), TYPE_LABEL
     * and TYPE_NO_MORE.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_LABEL = 2;
    public static final int TYPE_LARGE = 3;

    public int type = TYPE_NORMAL;
    public int id;
    public String name;
    public String date;
    public String location;
    public String preview;
    /**
     * Left out of equals, so two rows that differ only in this flag compare equal.
     */
    public boolean showDivider = true;
    public String city;

    public ExhibitionItem() {

    }

    /**
     * Copies id and the five strings but not type or showDivider, so the copy is a TYPE_NORMAL row
     * with a divider even when copy was a label or no-more row.
     */
    public ExhibitionItem(ExhibitionItem copy){
        this();
        id = copy.id;
        name = copy.name;
        date = copy.date;
        location = copy.location;
        preview = copy.preview;
        city = copy.city;
    }

    public static ExhibitionItem createLabel(String label){
        ExhibitionItem exhibitionItem = new ExhibitionItem();
        exhibitionItem.type = TYPE_LABEL;
        // The id is the label's String hash, so equal label texts give equal ids; a null label
        // throws NullPointerException.
        exhibitionItem.id = label.hashCode();
        exhibitionItem.name = label;
        return exhibitionItem;
    }

    public static ExhibitionItem createNoMore(String city){
        ExhibitionItem exhibitionItem = new ExhibitionItem();
        exhibitionItem.type = TYPE_NO_MORE;
        // Same hash-based id as a label row, so a no-more row and a label row with equal text
        // share an id but still differ by type in equals.
        exhibitionItem.id = city.hashCode();
        exhibitionItem.city = city;
        return exhibitionItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ExhibitionItem)) {
            return false;
        }
        ExhibitionItem anotherItem = (ExhibitionItem) obj;

        // Objects.equals boxes the two ints and compares their values, and it treats two null
        // strings as equal.
        return Objects.equals(this.type, anotherItem.type)
                && Objects.equals(this.id, anotherItem.id)
                && Objects.equals(this.name, anotherItem.name)
                && Objects.equals(this.preview, anotherItem.preview)
                && Objects.equals(this.date, anotherItem.date)
                && Objects.equals(this.location, anotherItem.location)
                && Objects.equals(this.city, anotherItem.city);
    }
}
