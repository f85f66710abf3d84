/*
 * Wraps the detail image addresses in a nested DataBean. Callers go through getData().getImages(),
 * and either step returns null when nothing set it.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 商品详情图 (DetailActivityV2 reads getData().getImages()).
 */
public class PictureBaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String[] images;

        public String[] getImages() {
            return images;
        }
    }
}
