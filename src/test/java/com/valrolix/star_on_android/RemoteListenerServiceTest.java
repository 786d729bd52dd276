/*
 * Binds RemoteListenerService under Robolectric and calls it through an AIDL proxy that wraps its
 * binder. Each call is written into a Parcel and dispatched by transaction code, just as a call
 * from another process would be. Registering a real listener returns 0, and registering a null
 * listener returns -1.
 */
package com.valrolix.star_on_android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.valrolix.star_on_androidRemoteListener;
import com.valrolix.star_on_androidRemoteListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A client in another process registers its listener with the bound service. */
@RunWith(RobolectricTestRunner.class)
public class RemoteListenerServiceTest {

    @Test
    public void aRemoteClientRegistersItsListener() throws Exception {
        final IBinder service = Robolectric.setupService(RemoteListenerService.class).onBind(new Intent());
        // A binder of another process: transactions reach the service, its interface does not.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        star_on_androidRemoteListenerService client = star_on_androidRemoteListenerService.Stub.asInterface(remote);

        assertEquals(0, client.registerListener("/data/app.jar", "res", new star_on_androidRemoteListener.Stub() { }));
        assertEquals(-1, client.registerListener("/data/app.jar", "res", null));
    }
}
