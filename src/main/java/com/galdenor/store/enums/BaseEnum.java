/*
 * Common shape of the status enums: an int code and its display text.
 */
package com.galdenor.store.enums;

public interface BaseEnum {
    int getStatus();

    String getDesc();

}
