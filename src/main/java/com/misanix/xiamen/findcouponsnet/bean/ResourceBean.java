package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 分享素材 (GET_RESOURCE); no file reads its fields.
 */
public class ResourceBean implements Serializable {
}
