/*
 * Holds a master flag and a head image value as Strings with plain accessors. It is not
 * Serializable and performs no checks.
 */
package com.cytavan.dongan.bean;

public class MemberHead {
    private String is_master;
    private String member_head; //头像
    public String getIs_master() {
        return is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }
}
