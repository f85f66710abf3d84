// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan.android.trade), which no registry
// here serves: the type of AlibcTrade.show's affiliate parameter, which the callers pass as null.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
