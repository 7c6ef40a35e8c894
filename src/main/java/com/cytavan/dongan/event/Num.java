/*
 * Holds two integers, sea and seaPast, which the constructor sets together and the setters can
 * change one at a time. Neither value is range-checked.
 */
package com.cytavan.dongan.event;

public class Num {
    private int sea;
    private int seaPast;
    public Num(int sea,int seaPast){
        this.sea = sea;
        this.seaPast  = seaPast;
    }

    public int getSea() {
        return sea;
    }

    public void setSea(int sea) {
        this.sea = sea;
    }

    public int getSeaPast() {
        return seaPast;
    }

    public void setSeaPast(int seaPast) {
        this.seaPast = seaPast;
    }
}
