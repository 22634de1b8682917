// Stand-in for oicq.wlogin_sdk.request.WUserSigInfo of the QQ wtlogin SDK (not on Maven Central):
// the holder of a user's signatures; only the domain list is used by the app.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.List;

public class WUserSigInfo {
    public List<String> _domains = new ArrayList<String>();
}
