/*
 * Three account-type constants, each with an int value and a name that toString returns; the
 * constructor also stores each instance in a private array slot.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import java.io.Serializable;

public final class AccountType implements Serializable {
    /**
     * This must stay above the constants, because static initializers run in text order and each
     * constructor writes into this array.
     */
    private static AccountType[] __VALUES = new AccountType[3];
    public static final AccountType ACCOUNT_QQ = new AccountType(1, 1, "ACCOUNT_QQ");
    public static final AccountType ACCOUNT_UNKNOWN = new AccountType(0, 0, "ACCOUNT_UNKNOWN");
    public static final AccountType ACCOUNT_WECHAT = new AccountType(2, 2, "ACCOUNT_WECHAT");

    private String name = new String();
    public int __value = 0;

    private AccountType(int i, int i2, String str) {
        this.name = str;
        this.__value = i2;
        __VALUES[i] = this;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
