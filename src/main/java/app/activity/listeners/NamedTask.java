package app.activity.listeners;

import android.util.Log;

/**
 * A task known by its name, queued after a permission result.
 */
public final class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        Log.d("NamedTask", name);
    }
}
