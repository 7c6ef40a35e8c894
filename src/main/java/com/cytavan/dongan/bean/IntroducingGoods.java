/*
 * Wraps a single LivePlayGoods value in one field; Java serialization of this wrapper needs that
 * value to be Serializable as well.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class IntroducingGoods implements Serializable {

    /**
     * selected : 1
     * goods_basicid : 1
     * goods_name : 价格降序商品
     * goods_price : 0.01
     */

    private LivePlayGoods introducing_goods;

    public LivePlayGoods getIntroducing_goods() {
        return introducing_goods;
    }

    public void setIntroducing_goods(LivePlayGoods introducing_goods) {
        this.introducing_goods = introducing_goods;
    }
}
