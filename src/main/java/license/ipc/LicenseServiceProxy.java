/*
 * Client side of the license binder interface. Each call packs its arguments into a Parcel under
 * the interface token and sends it to the remote binder with the stub's transaction code. It then
 * rethrows any exception the other side wrote before reading the result.
 */
package license.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LicenseServiceProxy implements LicenseService {

    // constructor

    LicenseServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    // from IInterface

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // from LicenseService

    @Override
    public final String queryLicense(String packageId, String licenseId, boolean refresh)
            throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(DESCRIPTOR);
            request.writeString(packageId);
            request.writeString(licenseId);
            // The boolean travels as an int, 1 or 0, matching the stub's reading of any non-zero
            // value as true.
            request.writeInt(refresh ? 1 : 0);
            remote.transact(LicenseServiceStub.TRANSACTION_queryLicense, request, reply, 0);
            // Must come before reading the result, since the stub writes the no-exception marker
            // ahead of the string.
            reply.readException();
            return reply.readString();
        } finally {
            // Both Parcels go back to the pool whether the call returns or throws.
            reply.recycle();
            request.recycle();
        }
    }

    @Override
    public final void registerLicense(String packageId, String licenseId, boolean refresh)
            throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken(DESCRIPTOR);
            request.writeString(packageId);
            request.writeString(licenseId);
            request.writeInt(refresh ? 1 : 0);
            remote.transact(LicenseServiceStub.TRANSACTION_registerLicense, request, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            request.recycle();
        }
    }

    // private

    private IBinder remote;

    private static final String DESCRIPTOR = LicenseServiceStub.DESCRIPTOR;

}
