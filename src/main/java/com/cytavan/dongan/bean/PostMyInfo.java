/*
 * Holds one member's post profile: name, head and level fields, score values, post and laud
 * counts, trial counts and two int flags, each in a private field with a plain getter and setter.
 * score, score_need, score_diff, recom_post_diff and top_post_diff are ints. The post, laud and
 * trial counts are Strings. Nothing in the class derives one value from another.
 */
package com.cytavan.dongan.bean;

public class PostMyInfo {
    private String member_name;
    private String member_head;
    private String level_ico;
    private String level_name;
    private int score;
    private int score_need;
    /**
     * score_diff is stored, not computed. With score 30 and score_need 50 it still holds whatever
     * was set, for example 20, or 0 if it was never set, because no code here subtracts.
     */
    private int score_diff;
    /**
     * score_txt is a separate String and is not built from score or score_need.
     */
    private String score_txt;
    /**
     * total_post_num, verify_post_num, recom_post_num and top_post_num are Strings, while
     * recom_post_diff and top_post_diff beside them are ints. Comparing a count with its diff
     * therefore needs a parse first, for example "4" to 4.
     */
    private String total_post_num;
    private String verify_post_num;
    private String recom_post_num;
    private int recom_post_diff;
    private String top_post_num;
    private int top_post_diff;
    private String total_laud_num;
    /**
     * can_try and has_trial_info are raw ints with no range check; unset they read as 0.
     */
    private int can_try;
    private int has_trial_info;
    /**
     * level_need is a String kept apart from level_need_txt; nothing here formats one from the
     * other.
     */
    private String level_need;
    private String level_need_txt;
    /**
     * my_trial_count, my_trial_uncomplete and my_trial_complete are three separate Strings;
     * nothing here checks that the last two add up to the first.
     */
    private String my_trial_count;
    private String my_trial_uncomplete;
    private String my_trial_complete;

    public String getMy_trial_count() {
        return my_trial_count;
    }

    public void setMy_trial_count(String my_trial_count) {
        this.my_trial_count = my_trial_count;
    }

    public String getMy_trial_uncomplete() {
        return my_trial_uncomplete;
    }

    public void setMy_trial_uncomplete(String my_trial_uncomplete) {
        this.my_trial_uncomplete = my_trial_uncomplete;
    }

    public String getMy_trial_complete() {
        return my_trial_complete;
    }

    public void setMy_trial_complete(String my_trial_complete) {
        this.my_trial_complete = my_trial_complete;
    }

    public int getHas_trial_info() {
        return has_trial_info;
    }

    public void setHas_trial_info(int has_trial_info) {
        this.has_trial_info = has_trial_info;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_head() {
        return member_head;
    }

    public void setMember_head(String member_head) {
        this.member_head = member_head;
    }

    public String getLevel_ico() {
        return level_ico;
    }

    public void setLevel_ico(String level_ico) {
        this.level_ico = level_ico;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_need() {
        return score_need;
    }

    public void setScore_need(int score_need) {
        this.score_need = score_need;
    }

    public int getScore_diff() {
        return score_diff;
    }

    public void setScore_diff(int score_diff) {
        this.score_diff = score_diff;
    }

    public String getScore_txt() {
        return score_txt;
    }

    public void setScore_txt(String score_txt) {
        this.score_txt = score_txt;
    }

    public String getTotal_post_num() {
        return total_post_num;
    }

    public void setTotal_post_num(String total_post_num) {
        this.total_post_num = total_post_num;
    }

    public String getVerify_post_num() {
        return verify_post_num;
    }

    public void setVerify_post_num(String verify_post_num) {
        this.verify_post_num = verify_post_num;
    }

    public String getRecom_post_num() {
        return recom_post_num;
    }

    public void setRecom_post_num(String recom_post_num) {
        this.recom_post_num = recom_post_num;
    }

    public int getRecom_post_diff() {
        return recom_post_diff;
    }

    public void setRecom_post_diff(int recom_post_diff) {
        this.recom_post_diff = recom_post_diff;
    }

    public String getTop_post_num() {
        return top_post_num;
    }

    public void setTop_post_num(String top_post_num) {
        this.top_post_num = top_post_num;
    }

    public int getTop_post_diff() {
        return top_post_diff;
    }

    public void setTop_post_diff(int top_post_diff) {
        this.top_post_diff = top_post_diff;
    }

    public String getTotal_laud_num() {
        return total_laud_num;
    }

    public void setTotal_laud_num(String total_laud_num) {
        this.total_laud_num = total_laud_num;
    }


    public int getCan_try() {
        return can_try;
    }

    public void setCan_try(int can_try) {
        this.can_try = can_try;
    }

    public String getLevel_need() {
        return level_need;
    }

    public void setLevel_need(String level_need) {
        this.level_need = level_need;
    }

    public String getLevel_need_txt() {
        return level_need_txt;
    }

    public void setLevel_need_txt(String level_need_txt) {
        this.level_need_txt = level_need_txt;
    }
}
