// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan.android.trade), which no registry
// here serves: the show parameters that the callers pass to AlibcTrade.show (the stand-in opens every
// page the same way, so it keeps none of them).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
