/*
 * Pairs an is_in_black String with a PostPermissionModal; both are null until set. When the object
 * is serialized, a non-null modal_info is written with it, and PostPermissionModal also implements
 * Serializable.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PostPermission implements Serializable {
    private String is_in_black;
    private PostPermissionModal modal_info;

    public String getIs_in_black() {
        return is_in_black;
    }

    public void setIs_in_black(String is_in_black) {
        this.is_in_black = is_in_black;
    }

    public PostPermissionModal getModal_info() {
        return modal_info;
    }

    public void setModal_info(PostPermissionModal modal_info) {
        this.modal_info = modal_info;
    }
}
