/*
 * Pairs a level label with two resource ids for its normal and selected looks; built in code, not
 * by Gson.
 */
package com.galdenor.store.domain.bean;

import java.io.Serializable;

public class CarLevelInfo implements Serializable {
    public String level;
    public int normalResId;
    public int selectedResId;

    public CarLevelInfo(String level, int normalResId, int selectedResId) {
        this.level = level;
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
    }
}
