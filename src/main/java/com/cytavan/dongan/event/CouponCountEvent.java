/*
 * Stateless class, so any two instances carry identical information.
 */
package com.cytavan.dongan.event;

public class CouponCountEvent {
}
