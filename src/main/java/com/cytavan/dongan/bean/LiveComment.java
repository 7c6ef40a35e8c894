/*
 * Serializable record of a comment with name, msg, an int type, member_name and commont_cnt. Only
 * name and msg have setters, so a caller can build a local entry from those two alone. Such an
 * entry leaves type at 0 and the other strings null.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LiveComment implements Serializable {
    private String name;
    private String msg;
    private int type;
    private String member_name;
    private String commont_cnt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getCommont_cnt() {
        return commont_cnt;
    }
}
