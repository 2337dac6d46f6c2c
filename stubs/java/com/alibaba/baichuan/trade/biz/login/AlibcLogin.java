// Stand-in for the com.alibaba.baichuan library: sign-in is not available here, so the user is
// never signed in and showLogin always fails; logout succeeds at once.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Session session = new Session();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "淘宝登录在此设备上不可用");
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0);
    }
}
