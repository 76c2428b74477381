// Stand-in for the platform's PacMap: values by key, with typed getters.
package ohos.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Each put overwrites one HashMap entry whatever its type; typed getters give the default, null or
 * empty when the value is missing or of another type.
 */
public class PacMap {
    private final Map<String, Object> mValues = new HashMap<>();

    public void putIntValue(String key, int value) {
        mValues.put(key, value);
    }

    public void putLongValue(String key, long value) {
        mValues.put(key, value);
    }

    public void putFloatValueArray(String key, float[] value) {
        mValues.put(key, value);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putStringList(String key, List<String> value) {
        mValues.put(key, value);
    }

    public void putPacMap(String key, PacMap value) {
        mValues.put(key, value);
    }

    public void putObjectValue(String key, Object value) {
        mValues.put(key, value);
    }

    public int getIntValue(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Optional<Object> getObjectValue(String key) {
        return Optional.ofNullable(mValues.get(key));
    }

    public Optional<PacMap> getPacMap(String key) {
        Object value = mValues.get(key);
        return value instanceof PacMap ? Optional.of((PacMap) value) : Optional.empty();
    }
}
