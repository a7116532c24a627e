/*
 * Package-private login result: create() builds it, and update() copies identity, phone flag, uid,
 * token, session, registration mark, channel and ad callback from the response DTO into inherited
 * fields.
 */
package com.telsavan.module.login;

import com.xd.sdk.login.BaseLoginResult;
import com.telsavan.module.login.dto.LoginResultDTO;

public class LoginResult extends BaseLoginResult {
	static LoginResult create() {
		return new LoginResult();
	}

	void update(LoginResultDTO dto) {
		identity = dto.getIdentity();
		havePhone = dto.getHavePhone();
		uid = dto.getUid();
		token = dto.getToken();
		session = dto.getSession();
		regist_mark = dto.getRegist_mark();
		channel = dto.getChannel();
		ad_callback = dto.getAd_callback();
	}
}
