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
}
