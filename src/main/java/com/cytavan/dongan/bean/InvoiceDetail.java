/*
 * Serializable record of one invoice with twenty-one String fields. They cover type, order
 * references, buyer and bank details, recipient contact fields, fee, status and a send_email_btn
 * value. All values are text, so fee must be parsed before arithmetic, and status or
 * send_email_btn compared as strings. There are no setters, so a field reads null until populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class InvoiceDetail implements Serializable {
    private String type;
    /**
     * num is kept as text, so any leading zeros in it are preserved.
     */
    private String num;
    private String invoice_type;
    private String order_id;
    /**
     * order_id_crypto sits beside order_id as a separate field; nothing here keeps the two
     * consistent.
     */
    private String order_id_crypto;
    private String invoice_type_name;
    private String name;
    private String fee;
    private String create_time;
    private String email;
    private String order_code;
    private String address;
    private String phone;
    private String bank_name;
    private String bank_num;
    private String remark;
    /**
     * The user_* fields are distinct from name, address and phone above; neither set is derived
     * from the other.
     */
    private String user_name;
    private String user_phone;
    private String user_address;
    private String send_email_btn;
    private String status;

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_id_crypto() {
        return order_id_crypto;
    }

    public String getInvoice_type_name() {
        return invoice_type_name;
    }

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEmail() {
        return email;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_num() {
        return bank_num;
    }

    public String getRemark() {
        return remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getSend_email_btn() {
        return send_email_btn;
    }

    public String getStatus() {
        return status;
    }
}
