package com.valrolix.star_on_android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.valrolix.star_on_androidRemoteListener;
import com.valrolix.star_on_androidRemoteListenerService;

/**
 * Keeps the listeners that bound clients register, each with its archive path and path.
 */
public class RemoteListenerService extends Service {
    /**
     * RemoteCallbackList drops a listener whose client process dies; each listener's cookie is its
     * {archivePath, path} pair.
     */
    private final RemoteCallbackList<star_on_androidRemoteListener> listeners =
            new RemoteCallbackList<star_on_androidRemoteListener>();
    private int level;

    private final star_on_androidRemoteListenerService.Stub binder =
            new star_on_androidRemoteListenerService.Stub() {
        @Override
        public void setLevel(int i) {
            level = i;
        }

        /** @return 0 when the listener is registered, -1 if not */
        @Override
        public int registerListener(String archivePath, String path,
                                    star_on_androidRemoteListener listener) {
            // register returns false once kill() has run or when the client's binder is already
            // dead.
            if (listener == null || !listeners.register(listener, new String[] { archivePath, path })) {
                return -1;
            }
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // After kill() every listener is unregistered and further registrations fail.
        listeners.kill();
        super.onDestroy();
    }
}
