/*
 * Pairs a Name string with a TimeType string. Both start null, and the class can be serialized.
 */
package com.cytavan.dongan.bean;

import java.io.Serializable;

public class ListTimeType implements Serializable{

    private String Name;
    private String TimeType;

    public String getName() {
        return Name;
    }

    /**
     * The parameter differs from the capitalized field only in case, so the bare assignment still
     * reaches the field. The same holds for setTimeType.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getTimeType() {
        return TimeType;
    }

    public void setTimeType(String timeType) {
        TimeType = timeType;
    }

}
