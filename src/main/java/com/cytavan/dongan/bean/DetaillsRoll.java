/*
 * Groups one roll entry's number, token, member name, count, end time and countdown, all as text,
 * with a list of MemberHead entries. Plain getters and setters move each value in and out. No
 * method computes the countdown or compares the count with the list.
 */
package com.cytavan.dongan.bean;

import java.util.List;

/**
 * Unlike several sibling classes, this one does not implement Serializable. Its instances
 * therefore cannot go through Java object serialization unless that is added.
 */
public class DetaillsRoll {
    private String group_num;
    private String group_token;
    private String member_name;
    /**
     * The group count is text that is set on its own. Nothing here keeps it in step with the size
     * of member_list.
     */
    private String group_count;
    private String group_end_time;
    /**
     * The countdown and the end time are stored as given. Neither is derived from the other or
     * from the clock.
     */
    private String count_down;
    private List<MemberHead> member_list;

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_token() {
        return group_token;
    }

    public void setGroup_token(String group_token) {
        this.group_token = group_token;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getGroup_count() {
        return group_count;
    }

    public void setGroup_count(String group_count) {
        this.group_count = group_count;
    }

    public String getGroup_end_time() {
        return group_end_time;
    }

    public void setGroup_end_time(String group_end_time) {
        this.group_end_time = group_end_time;
    }

    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public List<MemberHead> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<MemberHead> member_list) {
        // The list is kept by reference, so later changes to the caller's list show through this
        // object.
        this.member_list = member_list;
    }
}
