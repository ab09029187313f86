/*
 * Holds car filter choices; brandId starts at -1, level and carSpec null.
 */
package com.galdenor.store.domain.bean;

import java.io.Serializable;

/**
 * 对车的筛选
 */

public class FilterCarInfo implements Serializable {

    public String level;
    public long brandId = -1;
    public String carSpec;

}
