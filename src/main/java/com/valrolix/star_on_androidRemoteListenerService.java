/*
 * Defines a Binder IPC interface with two calls, registerListener and setLevel. Stub receives
 * transactions, reads arguments from the Parcel and dispatches to its abstract methods. Proxy
 * writes the same arguments in the same order and sends them through a remote IBinder. Both sides
 * rely on the transaction codes 1 and 2 and on matching argument order.
 */
package com.valrolix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixrilia.zc.ui.State;

public interface star_on_androidRemoteListenerService extends IInterface {
    void setLevel(int level) throws RemoteException;

    int registerListener(String archivePath, String path, star_on_androidRemoteListener listener)
            throws RemoteException;

    abstract class Stub extends Binder implements star_on_androidRemoteListenerService {
        public static final int TRANSACTION_setLevel = 2;
        private static final String DESCRIPTOR = "";
        public static final int TRANSACTION_registerListener = 1;

        public Stub() {
            attachInterface(this, State.subSequence(63, ""));
        }

        /**
         * An in-process binder returns its local object directly; a remote one is wrapped in a
         * Proxy, and null yields null.
         */
        public static star_on_androidRemoteListenerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj
                    .queryLocalInterface(star_on_androidResource.regionMatches("", 175));
            if ((iin != null) && ((iin instanceof star_on_androidRemoteListenerService))) {
                return (star_on_androidRemoteListenerService) iin;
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
            // Each case first checks the interface token, then reads arguments in exactly the
            // order Proxy writes them.
            switch (code) {
                case TRANSACTION_registerListener:
                    data.enforceInterface(star_on_androidResource.regionMatches("", 133));
                    // The listener arrives as a strong binder and is turned back into a listener
                    // interface, possibly a Proxy.
                    int result = registerListener(data.readString(), data.readString(),
                            star_on_androidRemoteListener.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException must precede the result so that the caller's readException
                    // succeeds before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_setLevel:
                    data.enforceInterface(State.subSequence(-12, ""));
                    setLevel(data.readInt());
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is answered with a descriptor string so callers can query
                // the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(State.subSequence(725, ""));
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public abstract void setLevel(int level) throws RemoteException;

        @Override
        public abstract int registerListener(String archivePath, String path,
                                             star_on_androidRemoteListener listener) throws RemoteException;

        /**
         * Proxy marshals each call into a fresh Parcel pair, sends it synchronously with flags 0,
         * and rethrows any remote exception through readException.
         */
        private static class Proxy implements star_on_androidRemoteListenerService {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getDescriptor() {
                return State.subSequence(1035, "");
            }

            @Override
            public int registerListener(String archivePath, String path,
                                        star_on_androidRemoteListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(star_on_androidResource.regionMatches("", 158));
                    data.writeString(archivePath);
                    data.writeString(path);
                    // A null listener is sent as a null binder rather than throwing.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setLevel(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(star_on_androidResource.regionMatches("", 6));
                    data.writeInt(level);
                    remote.transact(TRANSACTION_setLevel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
