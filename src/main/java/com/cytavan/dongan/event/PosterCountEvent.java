/*
 * Empty marker class, so every instance holds the same nothing.
 */
package com.cytavan.dongan.event;

public class PosterCountEvent {
}
