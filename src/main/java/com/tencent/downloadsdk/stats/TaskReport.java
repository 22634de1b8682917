package com.tencent.downloadsdk.stats;

import java.util.ArrayList;

/**
 * One per-segment entry, written into the B23 field by StatsReporter in a fixed field order.
 */
public final class TaskReport {

    public long segmentId; //分段ID
    public String sourceUrl; //请求的url
    public ArrayList<String> jumpUrls; //经过的url
    public String connectUrl; //地址
    public int networkType; //使用的网络类型
    public long version; //版本号
    public String contentType; //服务端ContentType
    public String dstIp; //真实IP
    public long receivedLength; //已接收的数据长度
    public long elapsedMillis; //耗时
    public long startTime; //开始时间
    public long endTime; //结束时间
    public int statusCode; //状态码
    public int resultCode; //结果码
    public int errorType; //错误类型
    public ArrayList<String> retryInfo; //重试过程的结果码
    public ArrayList<String> errorInfo; //失败过程中的错误信息
    public String headerInfo;

}
