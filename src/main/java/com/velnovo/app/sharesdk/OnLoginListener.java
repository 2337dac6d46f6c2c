/*
 * Callbacks for third-party login; ThirdPartyLoginApi calls onLogin with the platform name,
 * profile map and token, and ignores the returned boolean.
 */
package com.velnovo.app.sharesdk;

import java.util.HashMap;

/**
 * 第三方登录接口
 */

public interface OnLoginListener {
    boolean onRegister(UserInfo info);

    boolean onLogin(String platform, HashMap<String, Object> res, String token);
}
