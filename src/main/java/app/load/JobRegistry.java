package app.load;

import java.util.HashMap;
import java.util.Map;

/**
 * The running load jobs by key.
 */
public final class JobRegistry {
    public final Map<Object, Object> jobs = new HashMap<>();
}
