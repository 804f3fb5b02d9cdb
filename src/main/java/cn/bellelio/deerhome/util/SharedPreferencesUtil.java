/*
 * A process-wide singleton wraps one private preferences file named by FILE_NAME, and each getter
 * and setter reopens that file instead of holding it. Writes go through apply(), so they reach
 * memory at once and disk later. Strings and booleans are stored as they are. Objects go through
 * an object stream, so a read gives a new instance of the stored class.
 */
package cn.bellelio.deerhome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.bellelio.deerhome.Deerhome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings file. Objects are kept as Base64 of their Java serialization, so they must be
 * Serializable.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "deerhome";
    private static SharedPreferencesUtil instance;

    /**
     * Looked up on each use, so it always belongs to the current application.
     */
    private SharedPreferences sp() {
        return Deerhome.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        // Synchronized so two first callers cannot create two instances; the instance has no
        // fields of its own.
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffer into bytes, so the array read next holds
            // the whole object.
            out.close();
            sp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            // A non-serializable object shows up here as NotSerializableException, an IOException,
            // and is rethrown unchecked with the key in the message.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }

    /**
     * The object stored under key, or defaultValue when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T defaultValue) {
        // The null default separates a missing key from any stored string.
        String value = sp().getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses the result as T, not here.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A corrupt entry, or one whose class can no longer be read or found, gives the
            // default instead of throwing.
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives null.
        return sp().getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, the same as a stored false.
        return sp().getBoolean(key, false);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
