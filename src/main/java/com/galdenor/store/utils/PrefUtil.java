/*
 * Reads and writes flags and whole objects in one private preferences file. Objects go through
 * Java serialization and Base64 into a string; reading reverses that and returns null for a
 * missing key or any failure, so null means both absent and unreadable. Writes use commit and
 * finish on the calling thread before returning.
 */
package com.galdenor.store.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 读写；对象以 Java 序列化后的 Base64 字符串保存。
 */
public class PrefUtil {

    private static final String PREF_NAME = "store_pref";

    private static SharedPreferences getPref() {
        return StoreApplication.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存可序列化对象；传 null 时删除该 key。
     */
    public static void serializableOut(Object obj, String key) {
        // Null removes the key, so a later serializableIn returns null.
        if (obj == null) {
            getPref().edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // An object that is not Serializable fails this cast; the exception is caught and
            // logged and nothing is stored.
            oos.writeObject((Serializable) obj);
            oos.close();
            // Base64.DEFAULT may insert line breaks; decoding with the same flag accepts them.
            getPref().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            LogUtil.e("PrefUtil", "serializableOut failed: " + e);
        }
    }

    /**
     * 读取保存的对象；不存在或无法读取时返回 null。
     */
    public static Object serializableIn(String key) {
        String str = getPref().getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            try {
                // Fails, and so yields null, if the stored class has since changed incompatibly or
                // no longer exists.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogUtil.e("PrefUtil", "serializableIn failed: " + e);
            return null;
        }
    }

    public static void commitBooleanPref(String key, boolean value) {
        getPref().edit().putBoolean(key, value).commit();
    }

    public static boolean getPrefBooleanValue(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }
}
