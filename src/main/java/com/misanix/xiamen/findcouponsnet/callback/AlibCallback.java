/*
 * Receives the trade callbacks; both success and failure are ignored.
 */
package com.misanix.xiamen.findcouponsnet.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeContext;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class AlibCallback implements AlibcTradeContext.AlibcTradeCallback {

    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

    }

    @Override
    public void onFailure(int i, String s) {

    }
}
