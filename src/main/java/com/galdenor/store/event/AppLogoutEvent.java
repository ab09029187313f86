/*
 * Empty marker event: subscribers react to its type alone, with no data.
 */
package com.galdenor.store.event;

public class AppLogoutEvent {
}
