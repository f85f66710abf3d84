/*
 * One row of WodeTuanDuiAdapter: the phone number and join time are shown as received, while
 * totalBudget is a double that the adapter formats and prefixes with ¥.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 团队成员 (GET_AGENT_TEAM): a partner of the first or second level.
 */
public class AgentTeamBean implements Serializable {

    private String phoneNumber;
    private String createTime;
    private double totalBudget;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getTotalBudget() {
        return totalBudget;
    }
}
