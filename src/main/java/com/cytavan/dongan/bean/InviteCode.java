/*
 * Holds one invite code and, in plain fields, the use state and profile data of the member tied to
 * it, with no logic or defaults beyond Java's own.
 */
package com.cytavan.dongan.bean;

public class InviteCode {
    private String code;
    /**
     * An int, so it reads 0 until set; nothing here restricts it to particular values or ties it
     * to the user_member fields.
     */
    private int is_use;
    private String user_member_name;
    private String user_member_mobile;
    private String user_member_head;
    /**
     * Display text kept apart from is_use; changing one does not update the other.
     */
    private String label_text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public String getUser_member_name() {
        return user_member_name;
    }

    public void setUser_member_name(String user_member_name) {
        this.user_member_name = user_member_name;
    }

    public String getUser_member_mobile() {
        return user_member_mobile;
    }

    public void setUser_member_mobile(String user_member_mobile) {
        this.user_member_mobile = user_member_mobile;
    }

    public String getUser_member_head() {
        return user_member_head;
    }

    public void setUser_member_head(String user_member_head) {
        this.user_member_head = user_member_head;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }
}
