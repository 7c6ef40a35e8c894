/*
 * Read-only snapshot of a member account: balance, mobile, key, refresh token and ids. It also
 * holds groups of flags and texts for the wholesale upgrade, shop deletion, solid modal, agreement
 * and blacklist prompts. Nested objects cover face verification, appointment result, lianlian,
 * mobile change and purview entries. Every field has a getter and none has a setter, so values
 * enter only through reflection-based filling such as deserialization.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class MemberInfo implements Serializable {
    private String key;
    /**
     * The balance is a String, so arithmetic needs parsing and must handle null or non-numeric
     * text.
     */
    private String member_available_balance;
    private String block_reason;
    private String member_zfbname;
    private String member_zfb;
    private FaceVerify face_verify;
    private String shop_id;
    private String member_mobile;
    /**
     * A count of seconds kept as text; parse it before using it as a delay.
     */
    private String wait_seconds;
    private String refresh_token;
    /**
     * show_upgrade_wholesale, show_solid_modal and migration_state are Strings, while
     * shop_del_adv, is_agreement, blacklist_status, is_sub and type are ints. Compare each in its
     * own type.
     */
    private String show_upgrade_wholesale;
    private String upgrade_wholesale_title;
    private String upgrade_wholesale_content;
    /**
     * An int flag that reads 0 both when the source sends 0 and when it leaves the field out.
     */
    private int shop_del_adv;
    private String shop_del_content;
    private String show_solid_modal;
    /**
     * Nested objects such as this one stay null when absent, so check them before dereferencing.
     */
    private SolidModalData modal_data;
    private AppointmentResult appointment_result;
    private MemberLianlian lianlian;
    private int is_agreement;
    private String agreement_content;
    private PhoneChange change_mobile;
    private String migration_state;
    /**
     * Goes with blacklist_cause, main_tips, sub_tips and blacklist_images below. Those are
     * independent fields, so a status value does not guarantee that any of them is set.
     */
    private int blacklist_status;
    private String blacklist_cause;
    private String main_tips;
    private String sub_tips;
    private List<String> blacklist_images;
    private int is_sub;
    /**
     * Null rather than an empty list when missing.
     */
    private List<PurviewSub> purview_info;
    private String title1;
    private String title2;
    private String content;
    private int type;
    private String member_id;

    public String getKey() {
        return key;
    }

    public String getMember_available_balance() {
        return member_available_balance;
    }

    public String getBlock_reason() {
        return block_reason;
    }

    public String getMember_zfbname() {
        return member_zfbname;
    }

    public String getMember_zfb() {
        return member_zfb;
    }

    public FaceVerify getFace_verify() {
        return face_verify;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getWait_seconds() {
        return wait_seconds;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getShow_upgrade_wholesale() {
        return show_upgrade_wholesale;
    }

    public String getUpgrade_wholesale_title() {
        return upgrade_wholesale_title;
    }

    public String getUpgrade_wholesale_content() {
        return upgrade_wholesale_content;
    }

    public int getShop_del_adv() {
        return shop_del_adv;
    }

    public String getShop_del_content() {
        return shop_del_content;
    }

    public String getShow_solid_modal() {
        return show_solid_modal;
    }

    public SolidModalData getModal_data() {
        return modal_data;
    }

    public AppointmentResult getAppointment_result() {
        return appointment_result;
    }

    public MemberLianlian getLianlian() {
        return lianlian;
    }

    public int getIs_agreement() {
        return is_agreement;
    }

    public String getAgreement_content() {
        return agreement_content;
    }

    public PhoneChange getChange_mobile() {
        return change_mobile;
    }

    public String getMigration_state() {
        return migration_state;
    }

    public int getBlacklist_status() {
        return blacklist_status;
    }

    public String getBlacklist_cause() {
        return blacklist_cause;
    }

    public String getMain_tips() {
        return main_tips;
    }

    public String getSub_tips() {
        return sub_tips;
    }

    public List<String> getBlacklist_images() {
        return blacklist_images;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public List<PurviewSub> getPurview_info() {
        return purview_info;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getMember_id() {
        return member_id;
    }
}
