package com.tencent.tar.internal;

/**
 * Plugin-specific calls a session offers to the app through Session.getHelper().
 */
public abstract class SessionHelper {
    public abstract int appId();
}
