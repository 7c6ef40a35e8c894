/*
 * Holds a flat set of team counters and profit figures, plus a parent's name and mobile. Every
 * value, including counts and money amounts, is a String, and nothing here adds, compares or
 * formats them. A caller that needs totals must parse each value and handle null for any field
 * never set. No field is derived from another.
 */
package com.cytavan.dongan.bean;

public class TeamStatistics {
    private String direct_count;
    private String indirect_count;
    /**
     * Set on its own; nothing keeps it equal to direct_count plus indirect_count, so a mismatch
     * passes through unchanged.
     */
    private String	total_count;
    private String team_achievement;
    private String news_count;
    private String task_count;
    /**
     * A money amount held as text; parse it with a decimal type before arithmetic, since adding
     * the Strings would concatenate them, so "5" plus "3" gives "53".
     */
    private String sum_profit;
    private String sum_team;
    private String today_team;
    private String sum_order;
    private String today_order;
    private String today_profit;
    /**
     * Parse this like the other counters before comparing, since String comparison orders "10"
     * before "9".
     */
    private String month_upgrade_agent_num;

    public String getMonth_upgrade_agent_num() {
        return month_upgrade_agent_num;
    }

    public void setMonth_upgrade_agent_num(String month_upgrade_agent_num) {
        this.month_upgrade_agent_num = month_upgrade_agent_num;
    }

    public String getSum_team() {
        return sum_team;
    }

    public void setSum_team(String sum_team) {
        this.sum_team = sum_team;
    }

    public String getToday_team() {
        return today_team;
    }

    public void setToday_team(String today_team) {
        this.today_team = today_team;
    }

    public String getSum_order() {
        return sum_order;
    }

    public void setSum_order(String sum_order) {
        this.sum_order = sum_order;
    }

    public String getSum_profit() {
        return sum_profit;
    }

    public void setSum_profit(String sum_profit) {
        this.sum_profit = sum_profit;
    }

    public String getToday_order() {
        return today_order;
    }

    public void setToday_order(String today_order) {
        this.today_order = today_order;
    }

    public String getToday_profit() {
        return today_profit;
    }

    public void setToday_profit(String today_profit) {
        this.today_profit = today_profit;
    }

    /**
     * Declared partway down the class but handled like the fields above: plain text, null until
     * set.
     */
    private String parent_name;
    /**
     * Returned exactly as stored, with no masking; whatever displays it decides how much to show.
     */
    private String parent_mobile;
    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getParent_mobile() {
        return parent_mobile;
    }

    public void setParent_mobile(String parent_mobile) {
        this.parent_mobile = parent_mobile;
    }



    public String getTeam_achievement() {
        return team_achievement;
    }

    public void setTeam_achievement(String team_achievement) {
        this.team_achievement = team_achievement;
    }

    public String getNews_count() {
        return news_count;
    }

    public void setNews_count(String news_count) {
        this.news_count = news_count;
    }

    public String getTask_count() {
        return task_count;
    }

    public void setTask_count(String task_count) {
        this.task_count = task_count;
    }


    public String getDirect_count() {
        return direct_count;
    }

    public void setDirect_count(String direct_count) {
        this.direct_count = direct_count;
    }

    public String getIndirect_count() {
        return indirect_count;
    }

    public void setIndirect_count(String indirect_count) {
        this.indirect_count = indirect_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }




}
