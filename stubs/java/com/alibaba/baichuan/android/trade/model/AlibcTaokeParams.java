// Stand-in for the com.alibaba.baichuan library: affiliate parameters (the app always passes null).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
