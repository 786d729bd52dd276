/*
 * Binder interface for one completion callback. Stub is the receiving side: it registers itself
 * under DESCRIPTOR and unpacks incoming transactions into onConvertFinished. Proxy is the sending
 * side: it writes the interface token and both ints into a Parcel and transacts with the remote
 * binder. asInterface chooses between them, returning the local object when the binder lives in
 * this process and a Proxy otherwise.
 */
package com.valrolix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when a {@link star_on_androidJar2Jxe} conversion ends (the Java that the AIDL tool writes).
 */
public interface star_on_androidConvertCallback extends IInterface {
    void onConvertFinished(int requestId, int error) throws RemoteException;

    abstract class Stub extends Binder implements star_on_androidConvertCallback {
        private static final String DESCRIPTOR = "com.valrolix.star_on_androidConvertCallback";
        static final int TRANSACTION_onConvertFinished = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a local object is returned directly with no Parcel round
         * trip.
         */
        public static star_on_androidConvertCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof star_on_androidConvertCallback) {
                return (star_on_androidConvertCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION lets the framework ask which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConvertFinished:
                    // Rejects a Parcel whose token is not DESCRIPTOR; the two ints are read in the
                    // order Proxy writes them, requestId and then error.
                    data.enforceInterface(DESCRIPTOR);
                    onConvertFinished(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements star_on_androidConvertCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConvertFinished(int requestId, int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    data.writeInt(error);
                    remote.transact(TRANSACTION_onConvertFinished, data, reply, 0);
                    // Rethrows here any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back to it even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
