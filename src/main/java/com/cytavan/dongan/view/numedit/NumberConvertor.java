package com.cytavan.dongan.view.numedit;

/**
 * Turns the field's value into the text it shows.
 */
public interface NumberConvertor {
    String convert(double value);
}
