/*
 * Serializable record of random_key, license, random_value and rsa_public_content, all strings
 * read through getters. None has a setter, so the values are fixed once populated.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class LianlianRandom implements Serializable {
    private String random_key;
    private String license;
    private String random_value;
    private String rsa_public_content;

    public String getRandom_key() {
        return random_key;
    }

    public String getLicense() {
        return license;
    }

    public String getRandom_value() {
        return random_value;
    }

    public String getRsa_public_content() {
        return rsa_public_content;
    }
}
