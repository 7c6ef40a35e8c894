/*
 * Holds a member's current points as a String together with a list of IntegralTask entries, with
 * no logic beyond plain get and set.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class IntegralInfo {
    /**
     * member_integral : 2
     * 会员当前积分
     *
     * tasks : [{"icon_src":"小图标地址","text":"任务含义","text_subtitle":"积分说明1","button_text":"今日签到","button_type":"sign_in"},{"icon_src":"小图标地址","text":"首次签到","text_subtitle":"积分说明2","button_text":"设置","button_type":"go_to_study"},{"icon_src":"小图标地址","text":"每日分享","text_subtitle":"积分说明3","button_text":"去分享","button_type":"go_to_share"},{"icon_src":"小图标地址","text":"每日购物点赞","text_subtitle":"积分说明4","button_text":"去赞","button_type":"go_to_like"},{"icon_src":"小图标地址","text":"认证圈子超级会员","text_subtitle":"积分说明5","button_text":"去升级","button_type":"go_to_upgrade"},{"icon_src":"小图标地址","text":"购物奖励","text_subtitle":"积分说明6","button_text":"去赚取","button_type":"go_to_earned"}]
     * icon_src：小图标地址
     * text：任务含义
     * text_subtitle：积分说明
     * button_text：按钮文案
     * button_type：按钮类型
     * sign_in：跳转签到页面
     * go_to_study：跳转系统设置页面
     * go_to_share：跳转分享页面
     * go_to_like：跳转商品详情页
     * go_to_upgrade：跳转会员升级页面
     * go_to_earned：跳转商品列表页
     */

    private String member_integral;
    /**
     * The list is stored as given: it reads null until set, keeps whatever order and duplicates
     * the setter received, and later changes to the passed list show through getTasks.
     */
    private List<IntegralTask> tasks;

    public String getMember_integral() {
        return member_integral;
    }

    /**
     * Kept as text, so comparing or adding points requires parsing it first.
     */
    public void setMember_integral(String member_integral) {
        this.member_integral = member_integral;
    }

    public List<IntegralTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<IntegralTask> tasks) {
        this.tasks = tasks;
    }
}
