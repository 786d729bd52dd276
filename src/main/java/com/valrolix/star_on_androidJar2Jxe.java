/*
 * Defines a binder interface with two calls, plus the code that carries it between processes.
 * startConvert sends two strings and a callback binder and gets an int back, and cancelConvert
 * sends one int. A caller turns a binder into the interface with Stub.asInterface. In the same
 * process this gives the local object itself; otherwise it gives a Proxy that writes the arguments
 * into a Parcel and calls transact. On the other side, Stub.onTransact reads the arguments back in
 * the same order and calls the implementing subclass, so both sides must agree on the descriptor
 * string and both transaction codes.
 */
package com.valrolix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Converts a JAR into a JXE in the background (the Java that the AIDL tool writes).
 */
public interface star_on_androidJar2Jxe extends IInterface {
    int startConvert(String inputPath, String outputPath, star_on_androidConvertCallback callback)
            throws RemoteException;

    void cancelConvert(int requestId) throws RemoteException;

    abstract class Stub extends Binder implements star_on_androidJar2Jxe {
        private static final String DESCRIPTOR = "com.valrolix.star_on_androidJar2Jxe";
        /**
         * The codes follow Binder's first user code in declaration order. Changing either one on
         * only one side sends calls to the wrong method or to Binder's default handling.
         */
        static final int TRANSACTION_startConvert = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancelConvert = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. queryLocalInterface finds the Stub only when it lives in this
         * process, and such calls skip parceling entirely.
         */
        public static star_on_androidJar2Jxe asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof star_on_androidJar2Jxe) {
                return (star_on_androidJar2Jxe) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startConvert:
                    // The reads must mirror the Proxy's writes: two strings, then a strong binder
                    // that becomes a callback proxy, or null when none was sent.
                    data.enforceInterface(DESCRIPTOR);
                    int result = startConvert(data.readString(), data.readString(),
                            star_on_androidConvertCallback.Stub.asInterface(data.readStrongBinder()));
                    // The exception header goes before the result because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_cancelConvert:
                    data.enforceInterface(DESCRIPTOR);
                    cancelConvert(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements star_on_androidJar2Jxe {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int startConvert(String inputPath, String outputPath,
                                    star_on_androidConvertCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inputPath);
                    data.writeString(outputPath);
                    // A null callback is sent as a null binder, which asInterface on the receiving
                    // side turns back into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_startConvert, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelConvert(int requestId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestId);
                    remote.transact(TRANSACTION_cancelConvert, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
