/*
 * Holds eight String fields, check_status, name, id_no, two photo fields, id_exp, tip_msg and
 * exp_type, each with a getter and setter. Every setter stores its argument as given, without
 * checking format or content.
 */
package com.cytavan.dongan.bean;

public class GetIdcardModifyInfo {
    /**
     * check_status is a String, so compare it with equals rather than ==, and allow for null.
     */
    private String check_status;
    private String name;
    private String id_no;
    private String photo_positive;
    private String photo_opposite;
    /**
     * id_exp and exp_type are separate Strings that nothing here keeps consistent, so a caller
     * setting one should set the other.
     */
    private String id_exp;
    private String tip_msg;
    private String exp_type;

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getPhoto_positive() {
        return photo_positive;
    }

    public void setPhoto_positive(String photo_positive) {
        this.photo_positive = photo_positive;
    }

    public String getPhoto_opposite() {
        return photo_opposite;
    }

    public void setPhoto_opposite(String photo_opposite) {
        this.photo_opposite = photo_opposite;
    }

    public String getId_exp() {
        return id_exp;
    }

    public void setId_exp(String id_exp) {
        this.id_exp = id_exp;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public void setTip_msg(String tip_msg) {
        this.tip_msg = tip_msg;
    }

    public String getExp_type() {
        return exp_type;
    }

    public void setExp_type(String exp_type) {
        this.exp_type = exp_type;
    }
}
