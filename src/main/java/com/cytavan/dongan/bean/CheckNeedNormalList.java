package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Serializable row of goods with a picture string, a goods name and a fee, all kept as strings.
 */
public class CheckNeedNormalList implements Serializable {
    private String pic;
    private String goods_name;
    private String fee;

    public String getPic() {
        return pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getFee() {
        return fee;
    }
}
