// Stand-in for the com.alibaba.baichuan library: display settings for a trade page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    private final OpenType openType;
    private final boolean clientFirst;

    public AlibcShowParams(OpenType openType, boolean clientFirst) {
        this.openType = openType;
        this.clientFirst = clientFirst;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public boolean isClientFirst() {
        return clientFirst;
    }
}
