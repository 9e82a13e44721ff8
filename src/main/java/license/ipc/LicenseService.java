/*
 * Declares the two-call binder interface for querying a package's license and registering one.
 */
package license.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseService extends IInterface {

    String queryLicense(String packageId, String licenseId, boolean refresh)
            throws RemoteException;

    void registerLicense(String packageId, String licenseId, boolean refresh)
            throws RemoteException;
}
