// Stand-in for the com.alibaba.baichuan library: the user's order list page (type and allOrder
// are kept but do not change the URL).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {

    private final int type;
    private final boolean allOrder;

    public AlibcMyOrdersPage(int type, boolean allOrder) {
        this.type = type;
        this.allOrder = allOrder;
    }

    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/olist.html";
    }
}
