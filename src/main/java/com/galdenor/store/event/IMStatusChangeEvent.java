/*
 * Marker event without fields; posting it is the whole message.
 */
package com.galdenor.store.event;

public class IMStatusChangeEvent {
}
