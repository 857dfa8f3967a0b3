/*
 * Immutable pair of a phone area code and its place name, both strings; Serializable, so it can be
 * put in an Intent or Bundle.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * 说明：手机区号，例如 886 台湾
 */
public class AreaCode implements Serializable {
    private String code;
    private String location;

    public AreaCode(String code, String location) {
        this.code = code;
        this.location = location;
    }

    public String getCode() {
        return code;
    }

    public String getLocation() {
        return location;
    }
}
