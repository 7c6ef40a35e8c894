/*
 * Holds one home-screen skin as a flat set of String values: image and icon sources, text and
 * background colors, and the styling of the header, search box, tab bar, category navigation, cart
 * badge and flash-sale section. No field has a default, so each reads null until its setter runs.
 * No value is parsed or checked here, so a malformed color or an empty image source passes
 * straight through to whatever applies the skin. Every getter returns its field unchanged and
 * every setter overwrites it, so the order of calls does not matter.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Implementing Serializable with no declared serialVersionUID means the JVM derives one from the
 * class's shape. Adding, removing or retyping a field changes it, and a copy serialized before the
 * change then fails to deserialize.
 */
public class HomeSkin implements Serializable {

    /**
     * The five header and search fields below carry no comment; like the rest, they are plain
     * Strings with no default and no format rule in this class.
     */
    private String left_top_icon;
    private String right_top_icon;
    private String search_input_filled_color;
    private String search_icon;
    private String search_text_color;
    private String top_bg_img;//顶部背景图片
    private String nav_underline_color_selected;//banner滚动条颜色
    private String home_button_middle;//首页按钮中间背景
    private String tabbar_text_color;//tabbar字体颜色
    private String daily_new_img;//上新图标
    private String daily_new_bg_img;//每日上新背景图片
    private String sign_in_icon;//签到按钮背景图片
    private String carousel_bg_color;//轮播背景颜色
    private String goods_class_text_color;//品类导航文字颜色
    private String tabbar_text_color_selected;//tabbar字体选中颜色
    private String daily_new_num_color;//品类上新商品数量颜色
    private String home_button_icon;//首页按钮图标
    private String home_button_icon_selected;//首页按钮图标选中
    private String home_button_icon_top;//首页按钮图标顶部
    private String shop_button_icon;//店中店按钮
    private String shop_button_icon_selected;//店中店按钮图标选中
    private String community_button_icon;//社区按钮
    private String community_button_icon_selected;//社区按钮选中
    private String bottom_color;//底部背景颜色
    /**
     * The only field that labels the skin rather than styling an element; nothing here rejects an
     * empty or duplicate name.
     */
    private String skin_name;
    private String goods_class_text_color_selected;//品类文字选中颜色
    private String red_dot_color;//购物车红点颜色
    private String red_dot_text_color;//购物车红点文字颜色
    private String seckill_bg_color;//秒杀整体背景颜色（在不渐变前提下的色值）
    private String seckill_title_image;//秒杀标题图片
    private String seckill_axis_color_selected;//秒杀时间轴点选中状态颜色
    private String seckill_axis_text_color;//秒杀时间轴点字体颜色
    private String seckill_axis_text_color_selected;//秒杀时间轴点文字选中字体颜色
    private String seckill_axis_time_color;//秒杀时间轴点时间文字颜色
    private String seckill_axis_time_color_selected;//秒杀时间轴点时间文字选中颜色
    /**
     * Unlike its neighbors, this holds an icon rather than a color, though the type is the same
     * String.
     */
    private String seckill_axis_time_icon_selected;//秒杀时间轴点时间文字选中icon
    private String seckill_arrow_icon;//秒杀链接按钮箭头icon
    /**
     * The share button is described by three values (background, text, border), and the buy button
     * below by the same three. Each is set on its own, so a partial update leaves the other two as
     * they were.
     */
    private String seckill_share_button_bg_color;//秒杀btn-转发链接背景
    private String seckill_share_button_text_color;//秒杀btn-转发链接字
    private String seckill_share_button_border_color;//秒杀btn-转发链接边框
    private String seckill_buy_button_border_color;//秒杀btn-立即购买边框
    private String seckill_buy_button_bg_color;//秒杀btn-立即购买背景
    private String seckill_buy_button_text_color;//秒杀btn-立即购买文字

    /**
     * Getters and setters below are not in field order; each still touches only the field it
     * names, so reordering or adding accessors has no effect on the others.
     */
    public String getNav_underline_color_selected() {
        return nav_underline_color_selected;
    }

    /**
     * Stores the reference as given: passing null clears the value, and an empty string is kept as
     * empty rather than treated as unset.
     */
    public void setNav_underline_color_selected(String nav_underline_color_selected) {
        this.nav_underline_color_selected = nav_underline_color_selected;
    }

    public String getTop_bg_img() {
        return top_bg_img;
    }

    /**
     * An image source kept as text; this class does not decide whether it is a URL or a local
     * path.
     */
    public void setTop_bg_img(String top_bg_img) {
        this.top_bg_img = top_bg_img;
    }

    public String getCarousel_bg_color() {
        return carousel_bg_color;
    }

    public void setCarousel_bg_color(String carousel_bg_color) {
        this.carousel_bg_color = carousel_bg_color;
    }

    public String getDaily_new_num_color() {
        return daily_new_num_color;
    }

    public void setDaily_new_num_color(String daily_new_num_color) {
        this.daily_new_num_color = daily_new_num_color;
    }

    public String getDaily_new_img() {
        return daily_new_img;
    }

    public void setDaily_new_img(String daily_new_img) {
        this.daily_new_img = daily_new_img;
    }

    public String getDaily_new_bg_img() {
        return daily_new_bg_img;
    }

    /**
     * Paired with daily_new_img: the icon and the background are separate fields, so setting one
     * does not fill the other.
     */
    public void setDaily_new_bg_img(String daily_new_bg_img) {
        this.daily_new_bg_img = daily_new_bg_img;
    }

    public String getSeckill_arrow_icon() {
        return seckill_arrow_icon;
    }

    public void setSeckill_arrow_icon(String seckill_arrow_icon) {
        this.seckill_arrow_icon = seckill_arrow_icon;
    }

    public String getSeckill_axis_time_icon_selected() {
        return seckill_axis_time_icon_selected;
    }

    public void setSeckill_axis_time_icon_selected(String seckill_axis_time_icon_selected) {
        this.seckill_axis_time_icon_selected = seckill_axis_time_icon_selected;
    }

    public String getSeckill_share_button_bg_color() {
        return seckill_share_button_bg_color;
    }

    public void setSeckill_share_button_bg_color(String seckill_share_button_bg_color) {
        this.seckill_share_button_bg_color = seckill_share_button_bg_color;
    }

    public String getSeckill_share_button_text_color() {
        return seckill_share_button_text_color;
    }

    public void setSeckill_share_button_text_color(String seckill_share_button_text_color) {
        this.seckill_share_button_text_color = seckill_share_button_text_color;
    }

    public String getSeckill_share_button_border_color() {
        return seckill_share_button_border_color;
    }

    public void setSeckill_share_button_border_color(String seckill_share_button_border_color) {
        this.seckill_share_button_border_color = seckill_share_button_border_color;
    }

    public String getSeckill_buy_button_border_color() {
        return seckill_buy_button_border_color;
    }

    public void setSeckill_buy_button_border_color(String seckill_buy_button_border_color) {
        this.seckill_buy_button_border_color = seckill_buy_button_border_color;
    }

    public String getSeckill_buy_button_bg_color() {
        return seckill_buy_button_bg_color;
    }

    public void setSeckill_buy_button_bg_color(String seckill_buy_button_bg_color) {
        this.seckill_buy_button_bg_color = seckill_buy_button_bg_color;
    }

    public String getSeckill_buy_button_text_color() {
        return seckill_buy_button_text_color;
    }

    public void setSeckill_buy_button_text_color(String seckill_buy_button_text_color) {
        this.seckill_buy_button_text_color = seckill_buy_button_text_color;
    }

    public String getTabbar_text_color() {
        return tabbar_text_color;
    }

    public void setTabbar_text_color(String tabbar_text_color) {
        this.tabbar_text_color = tabbar_text_color;
    }

    /**
     * The plain and selected tab-bar colors are independent; if only one is set, the other stays
     * null rather than copying it.
     */
    public String getTabbar_text_color_selected() {
        return tabbar_text_color_selected;
    }

    public void setTabbar_text_color_selected(String tabbar_text_color_selected) {
        this.tabbar_text_color_selected = tabbar_text_color_selected;
    }

    /**
     * Stands alone with no selected variant, unlike the home button's icon fields further down.
     */
    public String getHome_button_middle() {
        return home_button_middle;
    }

    public void setHome_button_middle(String home_button_middle) {
        this.home_button_middle = home_button_middle;
    }

    public String getSkin_name() {
        return skin_name;
    }

    public void setSkin_name(String skin_name) {
        this.skin_name = skin_name;
    }

    public String getLeft_top_icon() {
        return left_top_icon;
    }

    public void setLeft_top_icon(String left_top_icon) {
        this.left_top_icon = left_top_icon;
    }

    public String getRight_top_icon() {
        return right_top_icon;
    }

    /**
     * Left and right header icons are separate fields; clearing one leaves the other as it was.
     */
    public void setRight_top_icon(String right_top_icon) {
        this.right_top_icon = right_top_icon;
    }

    public String getSearch_input_filled_color() {
        return search_input_filled_color;
    }

    /**
     * Search box fill, icon and text color are three independent values with no shared default.
     */
    public void setSearch_input_filled_color(String search_input_filled_color) {
        this.search_input_filled_color = search_input_filled_color;
    }

    public String getSearch_icon() {
        return search_icon;
    }

    public void setSearch_icon(String search_icon) {
        this.search_icon = search_icon;
    }

    public String getSearch_text_color() {
        return search_text_color;
    }

    public void setSearch_text_color(String search_text_color) {
        this.search_text_color = search_text_color;
    }

    public String getGoods_class_text_color() {
        return goods_class_text_color;
    }

    public void setGoods_class_text_color(String goods_class_text_color) {
        this.goods_class_text_color = goods_class_text_color;
    }

    public String getGoods_class_text_color_selected() {
        return goods_class_text_color_selected;
    }

    /**
     * The selected color for category text has no fallback to goods_class_text_color; a null here
     * stays null.
     */
    public void setGoods_class_text_color_selected(String goods_class_text_color_selected) {
        this.goods_class_text_color_selected = goods_class_text_color_selected;
    }

    public String getRed_dot_color() {
        return red_dot_color;
    }

    public void setRed_dot_color(String red_dot_color) {
        this.red_dot_color = red_dot_color;
    }

    public String getRed_dot_text_color() {
        return red_dot_text_color;
    }

    /**
     * The badge's dot color and its text color are set apart, so a contrasting pair is not
     * enforced here.
     */
    public void setRed_dot_text_color(String red_dot_text_color) {
        this.red_dot_text_color = red_dot_text_color;
    }

    public String getBottom_color() {
        return bottom_color;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    public String getHome_button_icon() {
        return home_button_icon;
    }

    public void setHome_button_icon(String home_button_icon) {
        this.home_button_icon = home_button_icon;
    }

    /**
     * The home button has three icon fields (plain, selected, top), while the shop and community
     * buttons below have two each.
     */
    public String getHome_button_icon_selected() {
        return home_button_icon_selected;
    }

    public void setHome_button_icon_selected(String home_button_icon_selected) {
        this.home_button_icon_selected = home_button_icon_selected;
    }

    public String getHome_button_icon_top() {
        return home_button_icon_top;
    }

    /**
     * Setting the top icon leaves home_button_icon and home_button_icon_selected untouched.
     */
    public void setHome_button_icon_top(String home_button_icon_top) {
        this.home_button_icon_top = home_button_icon_top;
    }

    public String getShop_button_icon() {
        return shop_button_icon;
    }

    public void setShop_button_icon(String shop_button_icon) {
        this.shop_button_icon = shop_button_icon;
    }

    public String getShop_button_icon_selected() {
        return shop_button_icon_selected;
    }

    /**
     * Shop and community buttons each keep a plain and a selected icon; nothing here checks that
     * both of a pair are present.
     */
    public void setShop_button_icon_selected(String shop_button_icon_selected) {
        this.shop_button_icon_selected = shop_button_icon_selected;
    }

    public String getCommunity_button_icon() {
        return community_button_icon;
    }

    public void setCommunity_button_icon(String community_button_icon) {
        this.community_button_icon = community_button_icon;
    }

    public String getCommunity_button_icon_selected() {
        return community_button_icon_selected;
    }

    public void setCommunity_button_icon_selected(String community_button_icon_selected) {
        this.community_button_icon_selected = community_button_icon_selected;
    }

    public String getSeckill_bg_color() {
        return seckill_bg_color;
    }

    /**
     * One String holds the whole value; no start and end colors are split out here.
     */
    public void setSeckill_bg_color(String seckill_bg_color) {
        this.seckill_bg_color = seckill_bg_color;
    }

    public String getSeckill_title_image() {
        return seckill_title_image;
    }

    public void setSeckill_title_image(String seckill_title_image) {
        this.seckill_title_image = seckill_title_image;
    }

    public String getSeckill_axis_color_selected() {
        return seckill_axis_color_selected;
    }

    /**
     * The seckill axis has a selected dot color but no plain one in this class, while its text and
     * time colors each come as a plain and selected pair.
     */
    public void setSeckill_axis_color_selected(String seckill_axis_color_selected) {
        this.seckill_axis_color_selected = seckill_axis_color_selected;
    }

    public String getSeckill_axis_text_color() {
        return seckill_axis_text_color;
    }

    public void setSeckill_axis_text_color(String seckill_axis_text_color) {
        this.seckill_axis_text_color = seckill_axis_text_color;
    }

    public String getSeckill_axis_text_color_selected() {
        return seckill_axis_text_color_selected;
    }

    public void setSeckill_axis_text_color_selected(String seckill_axis_text_color_selected) {
        this.seckill_axis_text_color_selected = seckill_axis_text_color_selected;
    }

    public String getSeckill_axis_time_color() {
        return seckill_axis_time_color;
    }

    public void setSeckill_axis_time_color(String seckill_axis_time_color) {
        this.seckill_axis_time_color = seckill_axis_time_color;
    }

    public String getSeckill_axis_time_color_selected() {
        return seckill_axis_time_color_selected;
    }

    /**
     * The time text colors sit beside seckill_axis_time_icon_selected, which has no unselected
     * counterpart here.
     */
    public void setSeckill_axis_time_color_selected(String seckill_axis_time_color_selected) {
        this.seckill_axis_time_color_selected = seckill_axis_time_color_selected;
    }

    public String getSign_in_icon() {
        return sign_in_icon;
    }

    /**
     * The last accessor pair; sign_in_icon, like the rest, is returned exactly as stored.
     */
    public void setSign_in_icon(String sign_in_icon) {
        this.sign_in_icon = sign_in_icon;
    }
}
