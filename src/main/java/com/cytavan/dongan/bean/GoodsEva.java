/*
 * Holds one evaluation entry: text, score, time, an anonymity flag, member fields, goods spec and
 * name, and images as one String plus two lists. Every accessor reads or writes one field with no
 * checks. Any link between fields, such as eva_thumb_image_list matching eva_image_list in length,
 * is kept only by whoever fills the object.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsEva implements Serializable {
    /**
     * type is an int, 0 when unset; its values are not interpreted here.
     */
    private int type;
    private String goods_spec_1;
    private String goods_spec_2;
    private String eva_memberhead;
    /**
     * goods_num is a String, not a number; parse it before arithmetic.
     */
    private String goods_num;
    private String evaluate_id;
    private String eva_content;
    private String goods_name;
    private String eva_membername;
    /**
     * is_anonymous is an int flag, 0 when unset; nothing here hides eva_membername or
     * eva_memberhead when it is set.
     */
    private int is_anonymous;
    /**
     * member_head and eva_memberhead are separate fields with separate accessors; setting one does
     * not change the other.
     */
    private String member_head;
    /**
     * eva_scores is a float, so a value such as 4.5 is stored exactly but 4.1 is stored as a near
     * approximation.
     */
    private float eva_scores;
    /**
     * add_time is a long whose unit this class does not fix; whoever sets it decides.
     */
    private long add_time;
    /**
     * eva_image is a single String held alongside the two lists; none of the three is derived from
     * another.
     */
    private String eva_image;
    private List<String> eva_image_list;
    private List<String> eva_thumb_image_list;

    public List<String> getEva_thumb_image_list() {
        return eva_thumb_image_list;
    }

    public void setEva_thumb_image_list(List<String> eva_thumb_image_list) {
        this.eva_thumb_image_list = eva_thumb_image_list;
    }

    public List<String> getEva_image_list() {
        return eva_image_list;
    }

    public void setEva_image_list(List<String> eva_image_list) {
        this.eva_image_list = eva_image_list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoods_spec_1() {
        return goods_spec_1;
    }

    public void setGoods_spec_1(String goods_spec_1) {
        this.goods_spec_1 = goods_spec_1;
    }

    public String getGoods_spec_2() {
        return goods_spec_2;
    }

    public void setGoods_spec_2(String goods_spec_2) {
        this.goods_spec_2 = goods_spec_2;
    }

    public String getEva_memberhead() {
        return eva_memberhead;
    }

    public void setEva_memberhead(String eva_memberhead) {
        this.eva_memberhead = eva_memberhead;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getEva_image() {
        return eva_image;
    }

    public void setEva_image(String eva_image) {
        this.eva_image = eva_image;
    }

    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public String getEva_content() {
        return eva_content;
    }

    public void setEva_content(String eva_content) {
        this.eva_content = eva_content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getEva_membername() {
        return eva_membername;
    }

    public void setEva_membername(String eva_membername) {
        this.eva_membername = eva_membername;
    }

    public float getEva_scores() {
        return eva_scores;
    }

    public void setEva_scores(float eva_scores) {
        this.eva_scores = eva_scores;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }
}
