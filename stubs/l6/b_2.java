// Stand-in for the AIDL stub base of the Play Install Referrer library (not served by any
// registry): a local Binder that is its own interface.
package l6;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class b_2 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
