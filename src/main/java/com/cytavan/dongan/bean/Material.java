/*
 * Describes one material item: a cnt_type string, optional video data in the nested Video_list,
 * image and thumbnail lists, text content, and material and goods ids.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class Material implements Serializable {
    private String cnt_type;
    /**
     * Holds one video_url and image_url pair, not a list, and may be null.
     */
    private Video_list video_list;
    private List<String> image_list;
    private String material_content;
    private String material_id;
    /**
     * Nothing ties thumb_list to image_list by index or length, so code that pairs them must check
     * both sizes.
     */
    private List<String> thumb_list;
    private String goods_id;

    public String getCnt_type() {
        return cnt_type;
    }

    public Video_list getVideo_list() {
        return video_list;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public String getMaterial_content() {
        return material_content;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public List<String> getThumb_list() {
        return thumb_list;
    }

    public String getGoods_id() {
        return goods_id;
    }

    /**
     * Static nested, so it is created and serialized without an enclosing Material instance.
     */
    public static class Video_list implements Serializable {
        private String video_url;
        private String image_url;

        public String getVideo_url() {
            return video_url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
