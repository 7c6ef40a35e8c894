/*
 * Type defaults to TYPE_SYS_MSG (0), and it is never checked against the three constants.
 */
package com.cytavan.dongan.event;

public class MessageEvent {
    public final static int TYPE_SYS_MSG = 0, TYPE_ORDER_MSG = 1, TYPE_REMIND_MSG = 2;
    public int type = TYPE_SYS_MSG;
    public int value;
}
