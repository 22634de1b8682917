// Stand-in for oicq.wlogin_sdk.request.WtloginListener of the QQ wtlogin SDK (not on Maven Central):
// the callbacks the helper reports results through; all do nothing unless overridden.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap,
            long dwSubDstAppid, WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam quickLoginParam, int ret,
            ErrMsg errMsg) {
    }
}
