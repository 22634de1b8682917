/*
 * Serializable pair of a type string and a value string, set by the constructor.
 */
package com.tencent.ar.museum.model.bean;

import java.io.Serializable;

public class InfoItem implements Serializable {
    public String type;
    public String value;

    public InfoItem(String type, String value) {
        this.type = type;
        this.value = value;
    }

}
