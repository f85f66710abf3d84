/*
 * An immutable pair of an int type and its display name, set only through the constructor.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 按钮商品类别 (TaoBaoTypeActivity).
 */
public class TaoBaoTypeBean implements Serializable {

    private int type;
    private String name;

    public TaoBaoTypeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
