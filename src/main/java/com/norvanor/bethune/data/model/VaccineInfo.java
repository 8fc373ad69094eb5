package com.norvanor.bethune.data.model;

import java.io.Serializable;

/**
 * A vaccine still to be given, on a baby's archive home page. type is "必打" for a required one.
 */
public class VaccineInfo implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
