// Stand-in for the analytics SDK's first flush (an outside service that can't be had here).
package app.net;

import android.content.Context;

public final class FlushTask implements Runnable {
    public FlushTask(AdInitTask task, Context context, long createTime, boolean fromApplication) {
    }

    @Override
    public void run() {
    }
}
