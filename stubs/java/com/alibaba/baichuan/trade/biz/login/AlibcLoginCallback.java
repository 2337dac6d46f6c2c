// Stand-in for the com.alibaba.baichuan library: sign-in and sign-out results.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
