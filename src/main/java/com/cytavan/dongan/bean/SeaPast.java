/*
 * Holds two int counts, precess_num and past_num, and a list of SelectsBean entries. The nested
 * SelectsBean is static, so instances are created without any outer SeaPast and share no state
 * with it.
 */
package com.cytavan.dongan.bean;

import java.util.List;

public class SeaPast {


    /**
     * precess_num : 0
     * past_num : 0
     */

    private int precess_num;
    private int past_num;
    /**
     * Null until set; the getter returns the stored list itself, so edits to it change this
     * object.
     */
    private List<SelectsBean> selects;

    public int getPrecess_num() {
        return precess_num;
    }

    public void setPrecess_num(int precess_num) {
        this.precess_num = precess_num;
    }

    public int getPast_num() {
        return past_num;
    }

    public void setPast_num(int past_num) {
        this.past_num = past_num;
    }

    public List<SelectsBean> getSelects() {
        return selects;
    }

    public void setSelects(List<SelectsBean> selects) {
        this.selects = selects;
    }

    /**
     * Each entry carries display text, a price and a link target made of url_type and url_param;
     * goods_image appears here although the sample above lists no value for it.
     */
    public static class SelectsBean {
        /**
         * title : 项目标题
         * desc : 项目描述
         * goods_name : 项目名称
         * goods_advert : 项目名
         * price : 2000
         * url_param : 16800
         * url_type : 1
         */

        private String title;
        private String desc;
        private String goods_name;
        private String goods_advert;
        private String price;
        private String goods_image;
        /**
         * url_param is a String while url_type is an int; the two are set separately, so nothing
         * checks that a parameter fits its type.
         */
        private String url_param;
        /**
         * An int that is 0 when never set, which differs from the sample value 1 shown above.
         */
        private int url_type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_advert() {
            return goods_advert;
        }

        public void setGoods_advert(String goods_advert) {
            this.goods_advert = goods_advert;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getUrl_param() {
            return url_param;
        }

        public void setUrl_param(String url_param) {
            this.url_param = url_param;
        }

        public int getUrl_type() {
            return url_type;
        }

        public void setUrl_type(int url_type) {
            this.url_type = url_type;
        }
    }
}
