/*
 * Holds the logged-in account: id, access token and phone number. MineFragment shows phoneNumber,
 * and agentInfo carries a separate agent id and token.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 用户 (LOGIN, LOGIN_AS_GUEST, GET_USER_INFO); agentInfo is set for an agent.
 */
public class UserBean implements Serializable {

    private long id;
    private String accessToken;
    private String phoneNumber;
    private AgentBean agentInfo;

    public long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public AgentBean getAgentInfo() {
        return agentInfo;
    }
}
