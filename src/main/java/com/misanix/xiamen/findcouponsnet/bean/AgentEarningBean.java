package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理商收益报表 (GET_AGENT_EARNING): balances (settled) and budgets (estimated) per period, own and of the two team levels.
 */
public class AgentEarningBean implements Serializable {

    private double monthTotalBalance;
    private double monthSelfBalance;
    private double monthFirstLevelBalance;
    private double monthSecondLevelBalance;
    private double lastMonthTotalBalance;
    private double lastMonthSelfBalance;
    private double lastMonthFirstLevelBalance;
    private double lastMonthSecondLevelBalance;
    private double monthTotalBudget;
    private double monthSelfBudget;
    private double monthFirstLevelBudget;
    private double monthSecondLevelBudget;
    private int monthOrders;
    private double yesterdayTotalBudget;
    private double yesterdaySelfBudget;
    private double yesterdayFirstLevelBudget;
    private double yesterdaySecondLevelBudget;
    private int yesterdayOrders;
    private double todayTotalBudget;
    private double todaySelfBudget;
    private double todayFirstLevelBudget;
    private double todaySecondLevelBudget;
    private int todayOrders;
    private double totalMoney;

    public double getMonthTotalBalance() {
        return monthTotalBalance;
    }

    public double getMonthSelfBalance() {
        return monthSelfBalance;
    }

    public double getMonthFirstLevelBalance() {
        return monthFirstLevelBalance;
    }

    public double getMonthSecondLevelBalance() {
        return monthSecondLevelBalance;
    }

    public double getLastMonthTotalBalance() {
        return lastMonthTotalBalance;
    }

    public double getLastMonthSelfBalance() {
        return lastMonthSelfBalance;
    }

    public double getLastMonthFirstLevelBalance() {
        return lastMonthFirstLevelBalance;
    }

    public double getLastMonthSecondLevelBalance() {
        return lastMonthSecondLevelBalance;
    }

    public double getMonthTotalBudget() {
        return monthTotalBudget;
    }

    public double getMonthSelfBudget() {
        return monthSelfBudget;
    }

    public double getMonthFirstLevelBudget() {
        return monthFirstLevelBudget;
    }

    public double getMonthSecondLevelBudget() {
        return monthSecondLevelBudget;
    }

    public int getMonthOrders() {
        return monthOrders;
    }

    public double getYesterdayTotalBudget() {
        return yesterdayTotalBudget;
    }

    public double getYesterdaySelfBudget() {
        return yesterdaySelfBudget;
    }

    public double getYesterdayFirstLevelBudget() {
        return yesterdayFirstLevelBudget;
    }

    public double getYesterdaySecondLevelBudget() {
        return yesterdaySecondLevelBudget;
    }

    public int getYesterdayOrders() {
        return yesterdayOrders;
    }

    public double getTodayTotalBudget() {
        return todayTotalBudget;
    }

    public double getTodaySelfBudget() {
        return todaySelfBudget;
    }

    public double getTodayFirstLevelBudget() {
        return todayFirstLevelBudget;
    }

    public double getTodaySecondLevelBudget() {
        return todaySecondLevelBudget;
    }

    public int getTodayOrders() {
        return todayOrders;
    }

    public double getTotalMoney() {
        return totalMoney;
    }
}
