// Stand-in for oicq.wlogin_sdk.request.Ticket of the QQ wtlogin SDK (not on Maven Central):
// one signature with its key and creation time.
package oicq.wlogin_sdk.request;

public class Ticket {
    public byte[] _sig;
    public byte[] _sig_key;
    public long _create_time;
}
