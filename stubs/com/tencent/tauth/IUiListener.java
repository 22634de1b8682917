// Stand-in for com.tencent.tauth.IUiListener of the QQ Connect (open) SDK, which is not on Maven
// Central: the result listener of a QQ/QZone share. Only the three callbacks the app implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
