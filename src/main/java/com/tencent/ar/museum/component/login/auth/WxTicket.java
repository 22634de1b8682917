/*
 * WeChat OAuth2 identity (openId, access and refresh tokens, unionId), turned into a TicketOAuth2
 * body when the ticket is constructed.
 */
package com.tencent.ar.museum.component.login.auth;

import android.text.TextUtils;

import com.qq.taf.a.g;
import com.tencent.ar.museum.component.login.util.LoginConstants.LoginType;
import com.tencent.ar.museum.component.login.util.Utf8Codec;
import com.tencent.ar.museum.component.protocol.qjce.TicketOAuth2;

public final class WxTicket extends BaseTicket {
	
    public String openId;
    public String accessToken;
    public String refreshToken;
    public String unionId;
	
    public WxTicket(String openId, String accessToken, String refreshToken, String unionId) {
        super(LoginType.WX);
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.unionId = unionId;
        // Called last so the cached body holds the assigned tokens; later changes to these public
        // fields do not reach it.
        getTicket();
    }


	@Override
	public g createTicketBody() {
		// Empty tokens become null bytes instead of empty arrays.
		byte[] accessTokenData = !TextUtils.isEmpty(accessToken) ? Utf8Codec
				.stringToBytes(accessToken) : null;
		byte[] refreshTokenData = !TextUtils.isEmpty(refreshToken) ? Utf8Codec
				.stringToBytes(refreshToken) : null;
		// A fixed -1 is always sent as the expiry.
		final int expiresIn = -1;
		return new TicketOAuth2(openId, accessTokenData, refreshTokenData,
				expiresIn, unionId);
	}

	@Override
	public boolean equals(Object another) {
		if (another == null || !(another instanceof WxTicket)) {
			return false;
		}

		WxTicket that = (WxTicket) another;
		// Equality needs the same openId and accessToken. A null in this ticket's openId or
		// accessToken throws inside the try and yields false.
		try {
			return this.openId.equals(that.openId)
					&& this.accessToken.equals(that.accessToken);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes openId only, which equal tickets share; a null openId hashes to 1.
		return openId != null ? openId.hashCode() : 1;
	}
}
