// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan.android.trade), which no registry
// here serves: the callback of AlibcTrade.show.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
