// Stand-in for the outside com.boontaran framework: written here from its callers in this game.
package com.boontaran;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Saved data over libGDX preferences, signed so that values changed outside it are found:
 * the listener hears of them before the first value is read or saved.
 */
public class DataManager {
    private static final String SIGN_KEY = "_sign";

    public interface Listener {
        void onTampered();
    }

    private final Preferences prefs;
    private final boolean autoFlush;
    private final Map<String, String> values = new TreeMap<String, String>();
    private Listener listener;
    private boolean checked;

    /** @param autoFlush whether each save is flushed at once */
    public DataManager(String name, boolean autoFlush) {
        prefs = Gdx.app.getPreferences(name);
        this.autoFlush = autoFlush;
        for (Map.Entry<String, ?> entry : prefs.get().entrySet())
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private String sign() {
        StringBuilder text = new StringBuilder(SIGN_KEY);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!entry.getKey().equals(SIGN_KEY))
                text.append('|').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Integer.toHexString(text.toString().hashCode());
    }

    private void check() {
        if (!checked) {
            checked = true;
            if (!values.isEmpty() && !sign().equals(values.get(SIGN_KEY)) && listener != null)
                listener.onTampered();
        }
    }

    private String get(String key) {
        check();
        return values.get(key);
    }

    private void save(String key, String value) {
        check();
        values.put(key, value);
        values.put(SIGN_KEY, sign());
        prefs.putString(key, value);
        prefs.putString(SIGN_KEY, values.get(SIGN_KEY));
        if (autoFlush) prefs.flush();
    }

    public void saveInt(String key, int value) {
        save(key, String.valueOf(value));
    }

    public int getInt(String key, int defValue) {
        String value = get(key);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public void saveArray(String key, int[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) text.append(',');
            text.append(values[i]);
        }
        save(key, text.toString());
    }

    public int[] getArray(String key, int[] defValues) {
        String value = get(key);
        if (value == null) return defValues;
        String[] texts = value.split(",");
        int[] values = new int[texts.length];
        for (int i = 0; i < texts.length; i++) values[i] = Integer.parseInt(texts[i]);
        return values;
    }

    public void setBoolean(String key, boolean value) {
        save(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = get(key);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void clear() {
        values.clear();
        prefs.clear();
        if (autoFlush) prefs.flush();
    }

    public void flush() {
        prefs.flush();
    }
}
