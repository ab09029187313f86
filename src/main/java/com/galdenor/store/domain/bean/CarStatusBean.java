/*
 * Plain time and label pair, built in code without Gson annotations.
 */
package com.galdenor.store.domain.bean;

import java.io.Serializable;

public class CarStatusBean implements Serializable {
    public Long time;
    public String statusStr;
}
