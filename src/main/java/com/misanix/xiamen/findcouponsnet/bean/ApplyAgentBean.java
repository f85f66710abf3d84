package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理申请 (APPLY_AGENT): the recorded application.
 */
public class ApplyAgentBean implements Serializable {

    private long id;
    private int status;
}
