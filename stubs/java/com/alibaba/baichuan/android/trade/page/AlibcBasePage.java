// Stand-in for the com.alibaba.baichuan library: a trade page, shown by loading its URL.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {

    public abstract String getUrl();
}
