package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * An empty Serializable class with no fields or methods.
 */
public class AdvFindAdv implements Serializable {
}
