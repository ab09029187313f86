/*
 * Data-free marker event; receivers act on its type alone.
 */
package com.galdenor.store.event;

public class IMLogoutEvent {
}
