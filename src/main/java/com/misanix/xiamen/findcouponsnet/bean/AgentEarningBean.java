/*
 * Carries the agent earnings report as plain getters: money amounts arrive as text, order counts
 * as ints and the all-time total as a double. Each period pairs a total with a self, first-level
 * and second-level part, so a screen can show the whole next to its split.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理商收益报表 (GET_AGENT_EARNING): balances (settled) and budgets (estimated) per period, own and of
 * the two team levels, as money texts ("12.30"); totalMoney is all settled earnings.
 */
public class AgentEarningBean implements Serializable {

    /**
     * This month's settled amounts; any of these texts that nothing writes stays null, Java's
     * default for a String.
     */
    private String monthTotalBalance;
    private String monthSelfBalance;
    private String monthFirstLevelBalance;
    private String monthSecondLevelBalance;
    /**
     * The same four-way split for last month, with no order count beside it.
     */
    private String lastMonthTotalBalance;
    private String lastMonthSelfBalance;
    private String lastMonthFirstLevelBalance;
    private String lastMonthSecondLevelBalance;
    /**
     * This month's estimated amounts, paired with monthOrders below.
     */
    private String monthTotalBudget;
    private String monthSelfBudget;
    private String monthFirstLevelBudget;
    private String monthSecondLevelBudget;
    /**
     * An int, so a count that nothing writes reads as 0 rather than null.
     */
    private int monthOrders;
    /**
     * Yesterday's estimates and order count follow the same pattern as today's below.
     */
    private String yesterdayTotalBudget;
    private String yesterdaySelfBudget;
    private String yesterdayFirstLevelBudget;
    private String yesterdaySecondLevelBudget;
    private int yesterdayOrders;
    private String todayTotalBudget;
    private String todaySelfBudget;
    private String todayFirstLevelBudget;
    private String todaySecondLevelBudget;
    private int todayOrders;
    /**
     * Unlike the other money fields this is a double, so it does not arrive as ready-formatted
     * text like the others.
     */
    private double totalMoney;

    public String getMonthTotalBalance() {
        return monthTotalBalance;
    }

    public String getMonthSelfBalance() {
        return monthSelfBalance;
    }

    public String getMonthFirstLevelBalance() {
        return monthFirstLevelBalance;
    }

    public String getMonthSecondLevelBalance() {
        return monthSecondLevelBalance;
    }

    public String getLastMonthTotalBalance() {
        return lastMonthTotalBalance;
    }

    public String getLastMonthSelfBalance() {
        return lastMonthSelfBalance;
    }

    public String getLastMonthFirstLevelBalance() {
        return lastMonthFirstLevelBalance;
    }

    public String getLastMonthSecondLevelBalance() {
        return lastMonthSecondLevelBalance;
    }

    public String getMonthTotalBudget() {
        return monthTotalBudget;
    }

    public String getMonthSelfBudget() {
        return monthSelfBudget;
    }

    public String getMonthFirstLevelBudget() {
        return monthFirstLevelBudget;
    }

    public String getMonthSecondLevelBudget() {
        return monthSecondLevelBudget;
    }

    public int getMonthOrders() {
        return monthOrders;
    }

    public String getYesterdayTotalBudget() {
        return yesterdayTotalBudget;
    }

    public String getYesterdaySelfBudget() {
        return yesterdaySelfBudget;
    }

    public String getYesterdayFirstLevelBudget() {
        return yesterdayFirstLevelBudget;
    }

    public String getYesterdaySecondLevelBudget() {
        return yesterdaySecondLevelBudget;
    }

    public int getYesterdayOrders() {
        return yesterdayOrders;
    }

    public String getTodayTotalBudget() {
        return todayTotalBudget;
    }

    public String getTodaySelfBudget() {
        return todaySelfBudget;
    }

    public String getTodayFirstLevelBudget() {
        return todayFirstLevelBudget;
    }

    public String getTodaySecondLevelBudget() {
        return todaySecondLevelBudget;
    }

    public int getTodayOrders() {
        return todayOrders;
    }

    public double getTotalMoney() {
        return totalMoney;
    }
}
