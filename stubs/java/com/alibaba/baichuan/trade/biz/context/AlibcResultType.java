// Stand-in for the com.alibaba.baichuan library: kind of a successful trade.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
