/*
 * Holds three int codes: SESSION is 0, CONTACT is 1 and INVALID is -1.
 */
package com.galdenor.store.im;

public class ReminderId {
    public static final int CONTACT = 1;
    public static final int SESSION = 0;
    public static final int INVALID = -1;
}
