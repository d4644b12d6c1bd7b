// Stand-in for the CUID (device-id) SDK's manager; the real service can't be had.
package app.runner;

import app.net.CuidInfo;

/**
 * Keeps the device identifier and its local store.
 */
public class CuidManager {
    public final CuidStore cuidStore = new CuidStore();

    /**
     * Saves the record in the manager's store.
     */
    public static void saveInfo(CuidManager manager, CuidInfo info) {
        manager.cuidStore.local = info;
    }

    /**
     * Local storage of the identifier record.
     */
    public static class CuidStore {
        CuidInfo local;

        /**
         * Returns the record kept locally, or null.
         */
        public CuidInfo readLocalInfo() {
            return local;
        }
    }
}
