// Stand-in for the com.alibaba.baichuan library: how a trade page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native, H5
}
