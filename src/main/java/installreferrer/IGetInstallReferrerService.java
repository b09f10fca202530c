/*
 * Binder interface for asking a remote service for install referrer data, sent and returned as a
 * Bundle. The stub's asInterface turns an IBinder into this interface, and the nested proxy
 * carries each call across the binder in a Parcel.
 */
package installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import l6.b_2;
import l6.c_2;

public interface IGetInstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class InstallReferrerServiceStub extends b_2 implements IGetInstallReferrerService {
        public static IGetInstallReferrerService asInterface(IBinder binder) {
            // A null binder gives null instead of a proxy.
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            // A binder in this process that already implements the interface is returned directly;
            // otherwise a new proxy wraps the binder for each call to asInterface.
            return (iInterface instanceof IGetInstallReferrerService) ? (IGetInstallReferrerService) iInterface : new InstallReferrerServiceProxy(binder);
        }

        public static class InstallReferrerServiceProxy extends l6.a_2 implements IGetInstallReferrerService {
            InstallReferrerServiceProxy(IBinder binder) {
                super(binder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel parcel = k0();
                c_2.b(parcel, bundle);
                parcel = N0(parcel);
                // Bundle.CREATOR is passed so the reply comes back as a Bundle, and the reply
                // parcel is recycled before that Bundle is returned.
                bundle = c_2.a(parcel, Bundle.CREATOR);
                parcel.recycle();
                return bundle;
            }
        }
    }
}
