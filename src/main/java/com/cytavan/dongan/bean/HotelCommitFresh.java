/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.cytavan.dongan.bean;

public class HotelCommitFresh {
}
