// Stand-in for the com.alibaba.baichuan library: a signed-in session (always empty here).
package com.alibaba.baichuan.trade.biz.login;

public class Session {

    public String nick;
}
