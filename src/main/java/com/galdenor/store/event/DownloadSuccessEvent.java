/*
 * Event carrying one download id as a long, set once and read through getDownId.
 */
package com.galdenor.store.event;

public class DownloadSuccessEvent {
    private long downId;

    public DownloadSuccessEvent(long downId) {
        this.downId = downId;
    }

    public long getDownId() {
        return downId;
    }
}
