/*
 * An immutable pair of a category name and its code. BaseFragment.startJump builds one from the
 * name and code parameters of a TabItemActivity address.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 分类 (TabItemActivity's "TaoBaoCodeBean" extra): code is the category sent as "sort".
 */
public class TaoBaoCodeBean implements Serializable {

    private String name;
    private String code;

    public TaoBaoCodeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
