/*
 * Holds a register code plus two hint strings, each with a getter and setter and no logic, so any
 * value, including null, is stored as given.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LoginRecord implements Serializable {
    private String register_code;
    /**
     * One field carries whichever hint applies; this class does not choose between the two texts.
     */
    private String register_hint;//非注册提示 |注册提示
    private String common_hint;

    public String getRegister_code() {
        return register_code;
    }

    public void setRegister_code(String register_code) {
        this.register_code = register_code;
    }

    public String getRegister_hint() {
        return register_hint;
    }

    public void setRegister_hint(String register_hint) {
        this.register_hint = register_hint;
    }

    public String getCommon_hint() {
        return common_hint;
    }

    public void setCommon_hint(String common_hint) {
        this.common_hint = common_hint;
    }
}
