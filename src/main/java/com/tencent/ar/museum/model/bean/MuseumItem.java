/*
 * Museum list row, either a normal entry with display fields and flags, or a no-more row tied to a
 * city.
 */
package com.tencent.ar.museum.model.bean;

public class MuseumItem {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NO_MORE = 1;

    public int type = TYPE_NORMAL;
    public int id;
    public int logoRes;
    public String name;
    public String city;
    public String logo;
    public String info;
    public String poster;
    public String distance;
    public boolean showTag = false;
    public boolean showDivider = true;
    public boolean showDistance;

    /**
     * Sets only type, id and city; id is the city's String hash, and a null city throws
     * NullPointerException.
     */
    public static MuseumItem noMore(String city) {
        MuseumItem museumItem = new MuseumItem();
        museumItem.type = TYPE_NO_MORE;
        museumItem.id = city.hashCode();
        museumItem.city = city;
        return museumItem;
    }
}
