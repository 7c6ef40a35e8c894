// Stands in for the com.feeljoy framework settings: the flag the backend sends on success.
package com.feeljoy.utils;

public class FzConfig {
    public static final int SUCCESS = 200;
}
