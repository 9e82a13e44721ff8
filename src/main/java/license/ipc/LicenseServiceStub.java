/*
 * Server side of the license binder interface: subclasses implement the two calls. onTransact
 * unpacks each incoming Parcel in the order the proxy wrote it, calls the method and writes the
 * reply. asInterface returns null for a null binder and the local object when one is attached.
 * Otherwise it wraps the binder in a proxy.
 */
package license.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseServiceStub extends Binder implements LicenseService {

    public static LicenseService asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        return (iface != null && iface instanceof LicenseService) ? (LicenseService) iface
                : new LicenseServiceProxy(obj);
    }

    static final String DESCRIPTOR = "de.androidpit.app.services.ILicenseService";

    /**
     * Codes start at FIRST_CALL_TRANSACTION and must match on both sides, since the proxy sends
     * these same constants.
     */
    static final int TRANSACTION_queryLicense = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_registerLicense = IBinder.FIRST_CALL_TRANSACTION + 1;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch (code) {
            case TRANSACTION_queryLicense: {
                // Rejects a call whose interface token does not equal DESCRIPTOR before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                String packageId = data.readString();
                String licenseId = data.readString();
                boolean refresh = data.readInt() != 0;
                String result = queryLicense(packageId, licenseId, refresh);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case TRANSACTION_registerLicense: {
                data.enforceInterface(DESCRIPTOR);
                String packageId = data.readString();
                String licenseId = data.readString();
                boolean refresh = data.readInt() != 0;
                registerLicense(packageId, licenseId, refresh);
                reply.writeNoException();
                return true;
            }
            // Answers the standard descriptor query; any other code goes to Binder's default
            // handling.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
        }

        return super.onTransact(code, data, reply, flags);
    }

}
