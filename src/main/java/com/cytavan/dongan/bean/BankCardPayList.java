/*
 * Bundles card-binding flags with a list of OrderPayBankCard, exposing each through a getter and
 * setter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class BankCardPayList implements Serializable{
    private String can_bind;// 0 能绑定银行卡；
    private String can_bind_type;// 1：未添加，显示 儿童/低保；  2：已添加，显示 绑定银行卡
    /**
     * Java serialization of this object also writes each element of the list. Those elements must
     * then be Serializable, or a NotSerializableException is thrown.
     */
    private List<OrderPayBankCard> list;

    public String getCan_bind() {
        return can_bind;
    }

    public void setCan_bind(String can_bind) {
        this.can_bind = can_bind;
    }

    public String getCan_bind_type() {
        return can_bind_type;
    }

    public void setCan_bind_type(String can_bind_type) {
        this.can_bind_type = can_bind_type;
    }

    public List<OrderPayBankCard> getList() {
        return list;
    }

    public void setList(List<OrderPayBankCard> list) {
        this.list = list;
    }
}
