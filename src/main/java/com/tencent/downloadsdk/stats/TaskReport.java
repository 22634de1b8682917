package com.tencent.downloadsdk.stats;

import java.util.ArrayList;

/**
 * One per-segment entry, written into the B23 field by StatsReporter in a fixed field order.
 */
public final class TaskReport {

    public long segmentStart; //片偏移
    public String host; //主机IP
    public ArrayList<String> ipList; //IP列表
    public String connectUrl; //地址
    public int retryTimes; //重试次数
    public long downloadBytes; //下载字节
    public String cookie; //cookie
    public String clientIp; //客户端IP
    public long startTime; //开始时间
    public long endTime; //结束时间
    public long firstByteTime; //第一字节时间
    public long lastByteTime; //最后字节时间
    public int statusCode; //状态码
    public int errorCode; //错误码
    public int errorType; //错误类型
    public ArrayList<String> headers; //头信息
    public ArrayList<String> extras; //附加信息
    public String responseText;

}
