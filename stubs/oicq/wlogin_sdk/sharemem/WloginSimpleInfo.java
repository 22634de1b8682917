// Stand-in for oicq.wlogin_sdk.sharemem.WloginSimpleInfo of the QQ wtlogin SDK (not on Maven Central):
// a user's basic profile as the SDK fills it in.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {
    public long _uin;
    public byte[] _age = new byte[0];
    public byte[] _face = new byte[0];
    public byte[] _nick = new byte[0];
    public byte[] _img_url = new byte[0];
}
