/*
 * Holds a single constant: the file provider authority name.
 */
package com.galdenor.store.utils;

public class FileUtil {
    public static final String FILE_PROVIDER_NAME = "com.galdenor.store.android.fileprovider";// 配置的

}
