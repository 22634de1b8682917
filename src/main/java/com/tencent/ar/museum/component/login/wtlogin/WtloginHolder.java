/*
 * Holds one static WtloginHelper reference, shared by whatever code assigns it and reads it.
 */
package com.tencent.ar.museum.component.login.wtlogin;

import oicq.wlogin_sdk.request.WtloginHelper;

public final class WtloginHolder {
	public static WtloginHelper wtloginHelper;
}
