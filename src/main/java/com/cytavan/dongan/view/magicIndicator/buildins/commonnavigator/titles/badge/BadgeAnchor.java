package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.titles.badge;

/**
 * Edge of the title's text that a badge is placed against.
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
