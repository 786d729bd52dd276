package com.valrolix.star_on_android.jar2jxe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands out the JAR to JXE converter to bound clients.
 */
public class Jar2JxeService extends Service {
    /**
     * One binder is shared by every client bound to the service.
     */
    private final Jar2JxeBinder binder = new Jar2JxeBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
