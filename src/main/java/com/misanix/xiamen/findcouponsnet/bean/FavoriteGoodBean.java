/*
 * Holds whether a good is in the favorites. The setter changes only this object's flag and makes
 * no request.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 收藏状态 (CHECK_FAVORITE_GOOD, ADD_FAVORITE_GOOD).
 */
public class FavoriteGoodBean implements Serializable {

    private boolean collection;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
