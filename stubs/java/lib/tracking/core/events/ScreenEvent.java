// Stand-in for a tracking library's screen event.
package lib.tracking.core.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenEvent {
    final String name;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    public ScreenEvent(String name) {
        this.name = name;
    }

    public ScreenEvent putAttribute(String key, Object value) {
        attributes.put(key, value);
        return this;
    }
}
