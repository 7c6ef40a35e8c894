/*
 * Collects account state for cash features as Serializable plain fields: blacklist status, auth
 * flags, whether a cash account exists, migration state and optional MemberLianlian data.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class CashState implements Serializable {
    private String blacklist_status;
    /**
     * is_auth, auth_type and has_cash are ints that read 0 when never set, while blacklist_status
     * and migration_state are Strings that read null.
     */
    private int is_auth;
    private int auth_type;
    private int has_cash;//是否有资金账户，0没有，1有
    private String migration_state;//是否代表迁移中，0正常或者连连，1迁移中
    /**
     * Check for null before use. When non-null, Java serialization also writes this object, which
     * must then be Serializable.
     */
    private MemberLianlian lianlian;//用户数据可能为null，跟链链无关的用户这个属性是null

    public MemberLianlian getLianlian() {
        return lianlian;
    }

    public void setLianlian(MemberLianlian lianlian) {
        this.lianlian = lianlian;
    }

    public String getMigration_state() {
        return migration_state;
    }

    public void setMigration_state(String migration_state) {
        this.migration_state = migration_state;
    }

    public String getBlacklist_status() {
        return blacklist_status;
    }

    public void setBlacklist_status(String blacklist_status) {
        this.blacklist_status = blacklist_status;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public int getHas_cash() {
        return has_cash;
    }

    public void setHas_cash(int has_cash) {
        this.has_cash = has_cash;
    }
}
