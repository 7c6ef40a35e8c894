/*
 * Holds one price tier: a level string, an icon string, a price string and a list of GoodPriceSpec
 * entries, with plain getters and setters.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;
import java.util.List;

public class PriceLevel implements Serializable {
    private String level;
    private String levelico_new;
    /**
     * price is text, so arithmetic on it needs parsing first.
     */
    private String price;
    private List<GoodPriceSpec> spec_price;

    public List<GoodPriceSpec> getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(List<GoodPriceSpec> spec_price) {
        this.spec_price = spec_price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * These accessors are named levelico but read and write the levelico_new field.
     */
    public String getLevelico() {
        return levelico_new;
    }

    public void setLevelico(String levelico) {
        this.levelico_new = levelico;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
