/*
 * Plain holder for four strings, achievement_explain, current_achievement, shop_exp_payed_text and
 * shop_upgrade_text, each read and written only through its own accessor pair.
 */
package com.cytavan.dongan.bean;

/**
 * It does not implement Serializable, unlike SendGift or SharePrice, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class SelfAchievement {
    private String achievement_explain;
    private String shop_exp_payed_text;
    /**
     * current_achievement is held as text, so any arithmetic on it needs parsing by the caller.
     */
    private String current_achievement;
    private String shop_upgrade_text;

    public String getShop_exp_payed_text() {
        return shop_exp_payed_text;
    }

    public void setShop_exp_payed_text(String shop_exp_payed_text) {
        this.shop_exp_payed_text = shop_exp_payed_text;
    }

    public String getAchievement_explain() {
        return achievement_explain;
    }

    public void setAchievement_explain(String achievement_explain) {
        this.achievement_explain = achievement_explain;
    }

    public String getCurrent_achievement() {
        return current_achievement;
    }

    public void setCurrent_achievement(String current_achievement) {
        this.current_achievement = current_achievement;
    }

    public String getShop_upgrade_text() {
        return shop_upgrade_text;
    }

    public void setShop_upgrade_text(String shop_upgrade_text) {
        this.shop_upgrade_text = shop_upgrade_text;
    }
}
