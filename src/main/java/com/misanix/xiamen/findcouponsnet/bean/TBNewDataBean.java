/*
 * Holds one good from another goods source under its own field names. Compared with
 * SelfDataBeanV2, Tmall is a text flag instead of a boolean, and the coupon dates are day texts
 * instead of epoch milliseconds.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 大玩家商品 (GET_DAWANJIA_LIST): pdtbuy is the price after the coupon, pdttmall "1" for Tmall, coupon dates yyyy-MM-dd.
 */
public class TBNewDataBean implements Serializable {

    private String pdtid;
    private String pdttitle;
    private String pdtdesc;
    private String pdtpic;
    private double pdtprice;
    private double pdtbuy;
    private double cpnprice;
    private int pdtsell;
    private String pdttmall;
    /**
     * These texts must be parsed before they can be compared with a clock time.
     */
    private String cpnstart;
    private String cpnend;
    private double cmsrate;

    public String getPdtid() {
        return pdtid;
    }

    public String getPdttitle() {
        return pdttitle;
    }

    /**
     * The only setter, so a caller can replace the title shown for this good.
     */
    public void setPdttitle(String pdttitle) {
        this.pdttitle = pdttitle;
    }

    public String getPdtdesc() {
        return pdtdesc;
    }

    public String getPdtpic() {
        return pdtpic;
    }

    public double getPdtprice() {
        return pdtprice;
    }

    public double getPdtbuy() {
        return pdtbuy;
    }

    public double getCpnprice() {
        return cpnprice;
    }

    public int getPdtsell() {
        return pdtsell;
    }

    public String getPdttmall() {
        return pdttmall;
    }

    public String getCpnstart() {
        return cpnstart;
    }

    public String getCpnend() {
        return cpnend;
    }

    public double getCmsrate() {
        return cmsrate;
    }
}
