/*
 * Binder interface that sends a Bundle and gets an install referrer Bundle back. Stub.asInterface
 * returns the local implementation when the binder offers one, and otherwise wraps the binder in
 * Proxy. Proxy writes the argument Bundle into a parcel from obtainData and passes it to
 * transactForReply. It then reads a Bundle from the returned parcel.
 */
package referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;
import binder.ParcelCodec;

public interface ReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public abstract class Stub extends BaseStub implements ReferrerService {
        public static ReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // On Android, queryLocalInterface returns non-null only for a binder object in this
            // process that registered this exact descriptor string.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            return localInterface instanceof ReferrerService ? (ReferrerService) localInterface : new Proxy(iBinder);
        }

        public static class Proxy extends BaseProxy implements ReferrerService {

            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainData();
                ParcelCodec.writeParcelable(data, bundle);
                Parcel reply = transactForReply(data);
                Bundle result = (Bundle) ParcelCodec.readParcelable(reply, Bundle.CREATOR);
                // The result is read out before the reply parcel is recycled, because the parcel
                // must not be used after recycle.
                reply.recycle();
                return result;
            }
        }
    }
}
