/*
 * Serializable wrapper around one list of image strings; the getter returns the stored list, or
 * null if it was never set.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class GetGoodsShareImage implements Serializable {
    private List<String> images_list;

    public List<String> getImages_list() {
        return images_list;
    }
}
