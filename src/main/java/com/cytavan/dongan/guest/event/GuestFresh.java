/*
 * Empty class with no fields or methods; an instance carries nothing but its type.
 */
package com.cytavan.dongan.guest.event;

public class GuestFresh {
}
