/*
 * Reads a device identifier string from a remote binder service by sending one call and reading
 * one string from the reply. The proxy only wraps the binder it was given and keeps no other
 * state.
 */
package app.net;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OpenDeviceIdProxy implements OpenDeviceIdService
{
    public final IBinder remote;
    
    public OpenDeviceIdProxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
    
    public final String readIdentifier() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            // The interface token must come first so the remote side can check that the call is
            // meant for its interface.
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the remote side wrote to the reply before the string is read.
            reply.readException();
            return reply.readString();
        }
        finally {
            // Both parcels are recycled in finally, so they are returned to the pool on success
            // and on failure.
            reply.recycle();
            data.recycle();
        }
    }
}
