// Stand-in for Huawei's OAID service interface com.uodis.opendevice.aidl.OpenDeviceIdentifierService
// (only shipped in Huawei's own SDK repository).
package app.net;

import android.os.IInterface;

/**
 * The remote open device identifier service.
 */
public interface OpenDeviceIdService extends IInterface {
}
