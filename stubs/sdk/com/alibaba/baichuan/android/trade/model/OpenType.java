// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan.android.trade), which no registry
// here serves: how a page is opened (the stand-in opens every page the same way, by ACTION_VIEW).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, H5
}
