/*
 * Describes one member level: id, name, icon, opening condition, discount, level code, member
 * count and experience. Most values are Strings, but member_number and member_levelexp are ints.
 * The class is Serializable, and besides the empty constructor it offers a three-argument one that
 * builds a level from experience, level code and name alone.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class MemberLevel implements Serializable {
    private String member_levelid; //等级id
    private String member_levelname;//等级名称
    private String member_levelico;//等级标识
    private String member_levelmoney;//开通条件
    private String member_leveldiscount;  //会员折扣
    private String member_level; //会员等级
    private int member_number; //会员数

    public int getMember_number() {
        return member_number;
    }

    public void setMember_number(int member_number) {
        this.member_number = member_number;
    }

    private int member_levelexp; //会员等级经验

    /**
     * Leaves every field at its default, null for Strings and 0 for the two ints, so the setters
     * can fill values in afterwards.
     */
    public MemberLevel(){

    }

    /**
     * Argument order is experience, level code, name, which differs from the field order. For
     * example, new MemberLevel(100, "2", "Gold") sets member_levelexp to 100, member_level to "2"
     * and member_levelname to "Gold", and leaves id, icon, money, discount and member_number
     * unset.
     */
    public MemberLevel(int member_levelexp, String member_level, String member_levelname) {
        this.member_levelname = member_levelname;
        this.member_level = member_level;
        this.member_levelexp = member_levelexp;
    }


    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public int getMember_levelexp() {
        return member_levelexp;
    }

    public void setMember_levelexp(int member_levelexp) {
        this.member_levelexp = member_levelexp;
    }

    public String getMember_levelid() {
        return member_levelid;
    }

    public void setMember_levelid(String member_levelid) {
        this.member_levelid = member_levelid;
    }

    public String getMember_levelname() {
        return member_levelname;
    }

    public void setMember_levelname(String member_levelname) {
        this.member_levelname = member_levelname;
    }

    public String getMember_levelico() {
        return member_levelico;
    }

    public void setMember_levelico(String member_levelico) {
        this.member_levelico = member_levelico;
    }

    public String getMember_levelmoney() {
        return member_levelmoney;
    }

    public void setMember_levelmoney(String member_levelmoney) {
        this.member_levelmoney = member_levelmoney;
    }

    public String getMember_leveldiscount() {
        return member_leveldiscount;
    }

    public void setMember_leveldiscount(String member_leveldiscount) {
        this.member_leveldiscount = member_leveldiscount;
    }
}
