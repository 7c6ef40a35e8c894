/*
 * Carries a set of profit and balance figures as strings, with no logic of its own: each of the 24
 * fields has one getter that returns it as stored and one setter that overwrites it. Most figures
 * come in pairs, a plain value and a matching *_wait value, and the two are never linked or
 * checked against each other here. Because nothing is parsed, a caller that needs arithmetic must
 * convert the strings itself and handle null, which is what every field holds until its setter is
 * called.
 */
package com.cytavan.dongan.bean;

public class ProfitStatistics {

    /**
     * The four category figures are stored independently of total_profit; the class never sums
     * them, so a total set by a caller need not equal shop + team + bonus + train.
     */
    private String shop_profit;
    private String team_profit;
    private String bonus_profit;
    private String train_profit;
    private String total_profit;
    /**
     * Period figures for today, week and month are likewise separate values; nothing here relates
     * them to the total or to each other.
     */
    private String today_profit;
    private String week_profit;
    private String month_profit;
    /**
     * Each *_wait field pairs with the field of the same prefix above, listed in the same order;
     * the two are set and read separately.
     */
    private String shop_profit_wait;
    private String team_profit_wait;
    private String bonus_profit_wait;
    private String train_profit_wait;
    private String total_profit_wait;
    private String today_profit_wait;
    private String week_profit_wait;
    private String month_profit_wait;
    /**
     * These two values stand alone, with no *_wait counterpart.
     */
    private String member_available_balance;
    private String deposit_moeny;
    /**
     * Two more plain/wait pairs; their accessors sit at the top of the class rather than beside
     * the other pairs.
     */
    private String ss_profit;
    private String ss_profit_wait;
    private String s_profit;
    private String s_profit_wait;
    /**
     * These two train values are separate from train_profit and train_profit_wait; the class never
     * copies between them.
     */
    private String train_total_new;
    private String train_wait_new;

    /**
     * Accessors are not ordered like the fields, so find a getter or setter by its name rather
     * than by its position.
     */
    public String getTrain_total_new() {
        return train_total_new;
    }

    public void setTrain_total_new(String train_total_new) {
        this.train_total_new = train_total_new;
    }

    public String getTrain_wait_new() {
        return train_wait_new;
    }

    public void setTrain_wait_new(String train_wait_new) {
        this.train_wait_new = train_wait_new;
    }

    /**
     * Setters accept null and empty strings without complaint, so a later getter may return
     * either.
     */
    public String getSs_profit() {
        return ss_profit;
    }

    public void setSs_profit(String ss_profit) {
        this.ss_profit = ss_profit;
    }

    public String getSs_profit_wait() {
        return ss_profit_wait;
    }

    public void setSs_profit_wait(String ss_profit_wait) {
        this.ss_profit_wait = ss_profit_wait;
    }

    public String getS_profit() {
        return s_profit;
    }

    public void setS_profit(String s_profit) {
        this.s_profit = s_profit;
    }

    public String getS_profit_wait() {
        return s_profit_wait;
    }

    public void setS_profit_wait(String s_profit_wait) {
        this.s_profit_wait = s_profit_wait;
    }

    public String getShop_profit() {
        return shop_profit;
    }

    public void setShop_profit(String shop_profit) {
        this.shop_profit = shop_profit;
    }

    public String getTeam_profit() {
        return team_profit;
    }

    public void setTeam_profit(String team_profit) {
        this.team_profit = team_profit;
    }

    public String getBonus_profit() {
        return bonus_profit;
    }

    public void setBonus_profit(String bonus_profit) {
        this.bonus_profit = bonus_profit;
    }

    public String getTrain_profit() {
        return train_profit;
    }

    public void setTrain_profit(String train_profit) {
        this.train_profit = train_profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getToday_profit() {
        return today_profit;
    }

    public void setToday_profit(String today_profit) {
        this.today_profit = today_profit;
    }

    public String getWeek_profit() {
        return week_profit;
    }

    public void setWeek_profit(String week_profit) {
        this.week_profit = week_profit;
    }

    public String getMonth_profit() {
        return month_profit;
    }

    public void setMonth_profit(String month_profit) {
        this.month_profit = month_profit;
    }

    public String getShop_profit_wait() {
        return shop_profit_wait;
    }

    public void setShop_profit_wait(String shop_profit_wait) {
        this.shop_profit_wait = shop_profit_wait;
    }

    public String getTeam_profit_wait() {
        return team_profit_wait;
    }

    public void setTeam_profit_wait(String team_profit_wait) {
        this.team_profit_wait = team_profit_wait;
    }

    public String getBonus_profit_wait() {
        return bonus_profit_wait;
    }

    public void setBonus_profit_wait(String bonus_profit_wait) {
        this.bonus_profit_wait = bonus_profit_wait;
    }

    public String getTrain_profit_wait() {
        return train_profit_wait;
    }

    public void setTrain_profit_wait(String train_profit_wait) {
        this.train_profit_wait = train_profit_wait;
    }

    public String getTotal_profit_wait() {
        return total_profit_wait;
    }

    public void setTotal_profit_wait(String total_profit_wait) {
        this.total_profit_wait = total_profit_wait;
    }

    public String getToday_profit_wait() {
        return today_profit_wait;
    }

    public void setToday_profit_wait(String today_profit_wait) {
        this.today_profit_wait = today_profit_wait;
    }

    public String getWeek_profit_wait() {
        return week_profit_wait;
    }

    public void setWeek_profit_wait(String week_profit_wait) {
        this.week_profit_wait = week_profit_wait;
    }

    public String getMonth_profit_wait() {
        return month_profit_wait;
    }

    public void setMonth_profit_wait(String month_profit_wait) {
        this.month_profit_wait = month_profit_wait;
    }

    public String getMember_available_balance() {
        return member_available_balance;
    }

    public void setMember_available_balance(String member_available_balance) {
        this.member_available_balance = member_available_balance;
    }

    public String getDeposit_moeny() {
        return deposit_moeny;
    }

    public void setDeposit_moeny(String deposit_moeny) {
        this.deposit_moeny = deposit_moeny;
    }
}
