/*
 * Links the WebView cookie store to the single static cookie that HttpConnection sends. The
 * WebView methods read, set or clear cookies per URL through CookieManager. setHttpCookie and
 * getHttpCookie pass straight through to HttpConnection.
 */
package myandroid.library.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import myandroid.library.loader.HttpConnection;

public class CookieHelper{
	
	public static void setWebViewRequestUrlCookie(Context context,
			String requestUrl, String cookieInfo) {
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(context);

		// An empty cookieInfo sets nothing, but sync still runs.
		if (!"".equals(cookieInfo)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(requestUrl, cookieInfo);
		}
		cookieSyncManager.sync();
	}

	public static String getWebViewRequestUrlCookie(Context context,
			String requestUrl) {
		String result = "";
		CookieManager cookieManager = CookieManager.getInstance();
		// Returns an empty string rather than null when the URL has no cookie.
		if (cookieManager.getCookie(requestUrl) != null) {
			result = cookieManager.getCookie(requestUrl);
		}
		return result;
	}
	
	public static void RemoveCookie(Context context){
		CookieManager cookieManager = CookieManager.getInstance();   
        cookieManager.removeAllCookie();
	}

	public static void setHttpCookie(String cookie){
		HttpConnection.setCookie(cookie);		
	}
	
	public static String getHttpCookie(){
		return HttpConnection.getCookie();
	}

}
