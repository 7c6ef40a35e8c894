/*
 * Bundles two public strings, upSize and downSize, with a public integer type, all set by one
 * constructor.
 */
package com.cytavan.dongan.event;

public class TitleEvent {
    public String upSize;
    public String downSize;
    public int type;
    public TitleEvent(String upSize,String downSize,int type){
        this.upSize = upSize;
        this.downSize = downSize;
        this.type = type;
    }
}
