/*
 * Describes one customer entry with an add time, an id, two money amounts, a member name, mobile
 * value and head image value, and a team state. Everything is reached through getter and setter
 * pairs with no extra logic. Apart from the long time value, all fields are Strings, so amounts
 * are never summed or formatted here.
 */
package com.cytavan.dongan.bean;

public class Customer {
    /**
     * A primitive long, so it reads as 0 until set. The unit of the stored number is not fixed by
     * this class.
     */
    private long add_time;
    private String customer_id;
    /**
     * The money values stay as text. Any arithmetic needs parsing first, and a null or non-numeric
     * value has to be handled by the caller.
     */
    private String consume_moeny;
    private String profit_moeny;
    private String member_name;
    private String member_mobile;
    private String member_head;
    private String team_state;

    public String getTeam_state() {
        return team_state;
    }

    public void setTeam_state(String team_state) {
        this.team_state = team_state;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getConsume_moeny() {
        return consume_moeny;
    }

    public void setConsume_moeny(String consume_moeny) {
        this.consume_moeny = consume_moeny;
    }

    public String getProfit_moeny() {
        return profit_moeny;
    }

    public void setProfit_moeny(String profit_moeny) {
        this.profit_moeny = profit_moeny;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }
}
