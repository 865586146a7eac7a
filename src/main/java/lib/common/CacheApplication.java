package lib.common;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * An Application class which has a HashMap to cache related values.
 */

public class CacheApplication extends Application
{
    private final Map<String, Object> cache = new HashMap<>(10);

    // region Getter/Setter

    public void setCacheValue(String key, Object value)
    {
        cache.put(key, value);
    }

    public Object getCacheValue(String key)
    {
        return cache.get(key);
    }

    // endregion
}
