/*
 * Holds one filter option's name, type and selection flag.
 */
package com.galdenor.store.domain.bean;

import java.io.Serializable;

public class FilterInfo implements Serializable {

    public String filterName;
    public int filterType;
    /**
     * The only constructor overwrites this default of 0 with its argument.
     */
    public int isSelect = 0;

    public FilterInfo(String filterName, int filterType, int isSelect) {
        this.filterName = filterName;
        this.filterType = filterType;
        this.isSelect = isSelect;
    }
}
