/*
 * Declares a binder interface with no methods, plus the Stub and Proxy that let a binder object
 * pass for it.
 */
package com.valrolix;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A listener that a client registers with {@link star_on_androidRemoteListenerService}
 * (the Java that the AIDL tool writes for an interface with no methods).
 */
public interface star_on_androidRemoteListener extends IInterface {

    /**
     * There is no onTransact override, so every incoming transaction is left to Binder's default
     * handling. A subclass implements the interface just by extending this class.
     */
    abstract class Stub extends Binder implements star_on_androidRemoteListener {
        private static final String DESCRIPTOR = "com.valrolix.star_on_androidRemoteListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null and the local Stub when the binder lives in this process.
         * Otherwise it returns a Proxy whose only job is to hand the binder back.
         */
        public static star_on_androidRemoteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof star_on_androidRemoteListener) {
                return (star_on_androidRemoteListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements star_on_androidRemoteListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
