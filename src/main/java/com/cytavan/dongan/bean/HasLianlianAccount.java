/*
 * Carries two Strings returned together, a membership flag and the registration text to show the
 * user; neither is parsed or checked here.
 */
package com.cytavan.dongan.bean;

public class HasLianlianAccount {
    private String has_lian_account;//是否连连会员 1是，0 否
    private String lianlian_register;//连连注册信息 如果已经是连连账户时，提示文案为"恭喜，您已注册连连支付账户"；非连连账户时，提示文案为"恭喜，通联支付账户领取成功，请及时登录连连钱包注册 1.下载连连支付app 2.打开app，点击注册即可 3.进行手机号码，设置密码注册即可";

    public String getLianlian_register() {
        return lianlian_register;
    }

    public void setLianlian_register(String lianlian_register) {
        this.lianlian_register = lianlian_register;
    }

    public String getHas_lian_account() {
        return has_lian_account;
    }

    /**
     * The flag is stored as text, so a membership check must compare strings, not ints.
     */
    public void setHas_lian_account(String has_lian_account) {
        this.has_lian_account = has_lian_account;
    }
}
