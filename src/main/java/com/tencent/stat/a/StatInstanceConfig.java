/*
 * Mutable config record with public name, enabled flag and priority; defaults are "default", true
 * and 2.
 */
package com.tencent.stat.a;

public final class StatInstanceConfig {
    public String name = "default";
    public boolean enabled = true;
    public int priority = 2;

    public StatInstanceConfig() {
    }

    public StatInstanceConfig(String name) {
        this.name = name;
    }
}
