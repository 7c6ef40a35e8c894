/*
 * The one-argument constructor sets only msg, so type keeps Java's default of zero.
 */
package com.cytavan.dongan.event;

public class SaveEvent {
    public int type;
    public String msg;

    public SaveEvent(int type,String msg){
        this.type = type;
        this.msg = msg;
    }

    public SaveEvent(String msg) {
        this.msg = msg;
    }
}
