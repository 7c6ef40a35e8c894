/*
 * A video string with its cover string, read-only and null until filled.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class PublicityMaterials implements Serializable {
    private String video;
    private String cover;

    public String getVideo() {
        return video;
    }

    public String getCover() {
        return cover;
    }
}
