// Stand-in for oicq.wlogin_sdk.request.WUserSigInfo of the QQ wtlogin SDK (not on Maven Central):
// the holder of a user's signatures (see WtloginHelper); the app uses only the domain list itself.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUserSigInfo {
    public List<String> _domains = new ArrayList<String>();

    /** The signatures by sig type, as WtloginHelper hands them out. */
    final Map<Integer, Ticket> tickets = new HashMap<Integer, Ticket>();
}
