/*
 * Event carrying one FilterCarInfo in a public field that the constructor sets.
 */
package com.galdenor.store.event;

import com.galdenor.store.domain.bean.FilterCarInfo;

public class CarSelectEvent {
    public FilterCarInfo mFilterCarInfo;

    public CarSelectEvent(FilterCarInfo filterCarInfo) {
        this.mFilterCarInfo = filterCarInfo;
    }
}
