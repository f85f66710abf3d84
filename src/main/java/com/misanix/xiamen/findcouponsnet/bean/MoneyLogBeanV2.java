/*
 * One cash log entry for an agent: a title, the signed amount, a balanceMoney figure and the
 * creation time as text, so a minus sign in amount marks money going out.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理商现金流水 (GET_AGENT_MONEY_LOG): income is positive, a withdrawal negative.
 */
public class MoneyLogBeanV2 implements Serializable {

    private String title;
    private double amount;
    private double balanceMoney;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public String getCreateTime() {
        return createTime;
    }
}
