// Stand-in for Alibaba Baichuan's newer trade SDK (com.alibaba.baichuan.trade.biz.context), which no
// registry here serves: the trade result that AlibcTradeContext.AlibcTradeCallback receives.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
