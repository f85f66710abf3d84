// Stand-in for Alibaba Baichuan's newer trade SDK (com.alibaba.baichuan.trade.biz.context), which no
// registry here serves: only the callback interface that callback/AlibCallback implements.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeContext {

    public interface AlibcTradeCallback {

        void onTradeSuccess(AlibcTradeResult tradeResult);

        void onFailure(int code, String msg);
    }
}
