/*
 * Holds the data of one payment step: qrcode and qrcode_image, the amounts money and pay_money,
 * and pay_code, all Strings with plain accessors.
 */
package com.cytavan.dongan.bean;

public class RegisterPay {

    public String getQrcode_image() {
        return qrcode_image;
    }

    public void setQrcode_image(String qrcode_image) {
        this.qrcode_image = qrcode_image;
    }

    private String qrcode_image;

    private String qrcode;
    /**
     * money and pay_money are set separately and neither is derived from the other; as text they
     * must be parsed, for example with BigDecimal, before any sum.
     */
    private String money;
    private String pay_code;
    private String pay_money;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }
}
