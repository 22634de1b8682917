/*
 * Pairs one NetTask with the ResultListener meant for its outcome.
 */
package com.tencent.ar.museum.component.protocol;

public final class ProtocolHolder
{
    public NetTask task;
    public ResultListener listener;
}
