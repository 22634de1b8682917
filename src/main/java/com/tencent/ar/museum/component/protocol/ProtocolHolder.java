package com.tencent.ar.museum.component.protocol;

public final class ProtocolHolder
{
    public NetTask request;
    public ResultListener response;
}
