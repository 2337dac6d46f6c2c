// Stand-in for the com.alibaba.baichuan library: a successful trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {

    public AlibcResultType resultType;
}
