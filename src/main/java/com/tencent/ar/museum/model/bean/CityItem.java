/*
 * A row that is either a city entry or a text label, built by one of two static factories.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.CityInfo;

import java.util.Objects;

public class CityItem {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LABEL = 2;

    public int type;
    public CityInfo cityInfo;
    public String label;
    public boolean showDivider;

    public static CityItem fromCityInfo(CityInfo cityInfo) {
        CityItem item = new CityItem();
        item.type = TYPE_NORMAL;
        item.cityInfo = cityInfo;
        item.showDivider = true;
        return item;
    }

    /**
     * Label rows keep showDivider false and cityInfo null, whereas city rows always start with
     * showDivider true.
     */
    public static CityItem fromLabel(String label) {
        CityItem item = new CityItem();
        item.type = TYPE_LABEL;
        item.label = label;
        return item;
    }

    /**
     * Rows are equal only when type, showDivider, cityInfo and label all match. Objects.equals
     * lets the null cityInfo or label of either row kind compare equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object != null && object instanceof CityItem) {
            CityItem compareItem = (CityItem) object;
            if (this.type == compareItem.type && this.showDivider == compareItem.showDivider &&
                    Objects.equals(this.cityInfo, compareItem.cityInfo) && Objects.equals(this.label, compareItem.label)) {
                equal = true;
            }
        }
        return equal;
    }
}
