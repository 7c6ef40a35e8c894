package com.cytavan.dongan.bean;

import java.io.Serializable;

/**
 * Reply of Cart.AddCart; its callers read only the flag and message around it.
 */
public class Add2Cart implements Serializable {
}
