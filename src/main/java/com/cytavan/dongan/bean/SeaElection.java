/*
 * Bundles a SelectInfoBean summary with a list of GoodsBean items. Both nested types are static,
 * so each can be created and serialized on its own.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class SeaElection implements Serializable {
    private SelectInfoBean select_info;
    private List<GoodsBean> goods;

    public SelectInfoBean getSelect_info() {
        return select_info;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class SelectInfoBean implements Serializable {
        /**
         * The counts are Strings, so parse them before comparing. As text, goods_num "10" sorts
         * below left_num "9".
         */
        private String goods_num;
        private String left_num;
        private String title;
        private String desc;

        public String getGoods_num() {
            return goods_num;
        }

        public String getLeft_num() {
            return left_num;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * One goods entry. like_num and is_like are its only mutable fields, so callers can update the
     * like state in place.
     */
    public static class GoodsBean implements Serializable {
        private String thumb_image;
        private String name;
        private String like_num;
        private int is_like;
        private String id;
        private String image;
        private String desc;

        public String getThumb_image() {
            return thumb_image;
        }

        public String getName() {
            return name;
        }

        public String getLike_num() {
            return like_num;
        }

        /**
         * The count is stored as text, so changing it by one means parsing, adjusting and
         * formatting it back, e.g. "12" to "13". Nothing here keeps it in step with is_like.
         */
        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getIs_like() {
            return is_like;
        }

        /**
         * Independent of like_num, so callers must update both to keep them consistent.
         */
        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getDesc() {
            return desc;
        }
    }
}
