/*
 * Receives trade outcomes from the Alibaba Baichuan trade SDK and tells a cart addition apart from
 * a payment by the result type.
 */
package com.velnovo.app.ui;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class VelnovoTradeCallback implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(AlibcTradeResult tradeResult) {


        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            //加入购物车成功

        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            //支付成功

        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
    }
}
