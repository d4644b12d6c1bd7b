package app.runner;

import app.net.CuidInfo;

public final class CleanupTask implements Runnable {
    public final CuidManager loader;
    public final CuidInfo resource;

    public void run() {
        try {
            CuidManager.saveInfo(this.loader, this.resource);
        } finally {
            // Runs even when saving throws, so the local info is re-read after every save attempt.
            this.loader.cuidStore.readLocalInfo();
        }
    }

    public CleanupTask(CuidManager thiscuidloader, CuidInfo resource) {
        this.loader = thiscuidloader;
        this.resource = resource;
    }
}
