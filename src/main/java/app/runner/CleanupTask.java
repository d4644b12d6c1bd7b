/*
 * Saves the given CUID info through the manager, then has the manager's store reload its local
 * info; the finally block runs that reload even if saving throws.
 */
package app.runner;

import app.net.CuidInfo;

public final class CleanupTask implements Runnable {
    public final CuidManager manager;
    public final CuidInfo info;

    public void run() {
        try {
            CuidManager.saveInfo(this.manager, this.info);
        } finally {
            this.manager.cuidStore.readLocalInfo();
        }
    }

    public CleanupTask(CuidManager manager, CuidInfo info) {
        this.manager = manager;
        this.info = info;
    }
}
