/*
 * Holds an agent's account data, nested in UserBean as agentInfo. The id is a boxed Long, so it
 * can be null where UserBean's long id cannot; the two doubles read 0 when unset.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理商信息 (UserBean.agentInfo): the agent's own id and token for the agent calls ("a"/"t").
 */
public class AgentBean implements Serializable {

    private Long id;
    private String accessToken;
    private double balanceMoney;
    private double profitToSelfRate;

    public Long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public double getProfitToSelfRate() {
        return profitToSelfRate;
    }
}
