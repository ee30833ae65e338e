// Stand-in for the video player library's GroupValue (playerbase, not served on Maven Central): values shared
// by the covers of one receiver group; covers listening on a key hear each change.
package tv.danmaku.ijk.media.player.playerbase.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {
    public interface OnValueListener {
        void onValueUpdate(String key, Object value);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<OnValueListener> listeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key, int def) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public void addOnValueListener(OnValueListener l) {
        listeners.add(l);
    }

    private void put(String key, Object value) {
        values.put(key, value);
        for (OnValueListener l : new ArrayList<>(listeners)) {
            l.onValueUpdate(key, value);
        }
    }
}
