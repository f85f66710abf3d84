package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理申请 (APPLY_AGENT); no file reads its fields.
 */
public class ApplyAgentBean implements Serializable {
}
