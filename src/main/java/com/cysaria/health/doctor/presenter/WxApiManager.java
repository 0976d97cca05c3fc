/*
 * Keeps one lazily created IWXAPI shared by the whole app and uses it to check whether the client
 * app is installed and to send a login authorization request with scope and state set. getApi
 * creates and registers the instance against the App instance on first use. registerApi replaces
 * the shared instance each time it is called.
 */
package com.cysaria.health.doctor.presenter;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cysaria.health.doctor.app.App;

public class WxApiManager {

	private static IWXAPI api;

	public static void initApi() {
		registerApi(App.getInstance());
	}

	public static void registerApi(Context c) {
		api = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public static IWXAPI getApi() {
		if (api == null) {
			initApi();
		}
		return api;
	}

	public static void sendWxAuthRequest() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "cysaria_doctor_auth";
		getApi().sendReq(req);
	}

	public static boolean isWxInstalled() {
		return getApi().isWXAppInstalled();
	}

}
