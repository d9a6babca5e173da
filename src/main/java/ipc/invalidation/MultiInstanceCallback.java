/*
 * Binder interface through which a peer is told which database tables were invalidated. Stub runs
 * on the receiving side: it checks the interface token and unpacks the table names for
 * onInvalidated. Proxy runs on the calling side: it packs the token and the names into a parcel
 * and sends them as transaction 1. Both sides must use the same descriptor string and code, or
 * calls are rejected or ignored.
 */
package ipc.invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceCallback extends IInterface {

    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceCallback {
        public Stub() {
            this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            }

            // For this code the stub writes only its descriptor into reply and reports the call as
            // handled.
            if (code == 1598968902) {
                reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            } else if (code == 1) {
                // Reads the string array in the form Proxy writes it, right after the interface
                // token.
                String[] tables = data.createStringArray();
                this.onInvalidated(tables);
                return true;
            } else {
                // Any other code is left to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static final class Proxy implements MultiInstanceCallback {
            /**
             * Binder of the remote object that receives the transactions.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onInvalidated(String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    parcel.writeStringArray(tables);
                    // No reply parcel is passed, so nothing is read back from the receiving side.
                    this.remote.transact(1, parcel, null, 1);
                } finally {
                    // The pooled parcel is recycled in finally, so it goes back to the pool even
                    // when transact throws RemoteException.
                    parcel.recycle();
                }
            }
        }
    }
}
