package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 反馈结果 (REPORT_ADVISE); no file reads its fields.
 */
public class ReportBean implements Serializable {
}
