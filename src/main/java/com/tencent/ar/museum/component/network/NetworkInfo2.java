package com.tencent.ar.museum.component.network;

/**
 * The network kinds NetworkDetector tells apart. The byte code of each is the netType sent in
 * the request head.
 */
public enum NetworkInfo2 {
    UN_DETECT((byte) 0),
    WIFI((byte) 1),
    CMWAP((byte) 2),
    CMNET((byte) 3),
    UNIWAP((byte) 4),
    UNINET((byte) 5),
    WAP3G((byte) 6),
    NET3G((byte) 7),
    CTWAP((byte) 8),
    CTNET((byte) 9),
    UNKNOWN((byte) 10),
    UNKNOW_WAP((byte) 11),
    NO_NETWORK((byte) 12);

    private final byte type;

    NetworkInfo2(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
