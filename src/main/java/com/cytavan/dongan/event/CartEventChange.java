/*
 * Holds one public, mutable count, set by the constructor without range checks.
 */
package com.cytavan.dongan.event;

public class CartEventChange {
    public int count;
    public CartEventChange(int count){
        this.count = count;
    }
}
