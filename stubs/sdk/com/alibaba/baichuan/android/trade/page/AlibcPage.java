// Stand-in for Alibaba Baichuan's trade SDK (com.alibaba.baichuan.android.trade), which no registry
// here serves: the page that AlibcTrade.show opens, given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {

    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
