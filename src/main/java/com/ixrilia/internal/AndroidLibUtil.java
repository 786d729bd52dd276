/*
 * Finds the process's Application object by reflection and caches it, then uses it to open a
 * package context named by a State string, so the code can read an int preference or a stored file
 * from that context. getApplication runs the reflective lookup inline on a thread that has a
 * Looper. On any other thread it posts the lookup to the main Looper and blocks on a SyncObject
 * until that runnable clears its flag. Both readers depend on getApplication, log any exception
 * and return a sentinel value instead of throwing.
 */
package com.ixrilia.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

public final class AndroidLibUtil {
    
    public static final String PREFERENCE_FILE = "";
    public static final String SHARED_APP_NAME = "";
    public static final String KEY_CONNECT_MODE = "";
    public static final int MAX_CONNECT_MODE = 5;
    
    private static final String TAG = AndroidLibUtil.class.getSimpleName();

    /**
     * Cached result of getApplicationInner. It stays null when the lookup fails, so each later
     * getApplication call tries the lookup again.
     */
    private static Application mCurrentApplication = null;
    /**
     * One-shot flag that starts true. The main-thread runnable clears it, which lets the waiting
     * caller leave its loop; the flag is read and cleared only while holding the object's monitor.
     */
    static class SyncObject {
        private boolean spinLock = true;
        public SyncObject() {}
        public void unlock() {spinLock = false;}
        public boolean hasLock() {
            return spinLock;
        }
    }
    public static final Application getApplication() {
        if (mCurrentApplication == null) {
            // Threads with no Looper hand the lookup to the main thread's Looper and block until
            // it finishes; threads with a Looper run it directly.
            if (Looper.myLooper() == null) {
                final Handler handler = new Handler(Looper.getMainLooper());
                final SyncObject lock = new SyncObject();
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // The lookup runs before unlock, so the cache is already set, or left
                            // null on failure, by the time the waiter is released.
                            getApplicationInner();
                            synchronized(lock) {
                                    try {
                                        lock.unlock();
                                        lock.notify();
                                    } catch (Exception ignored) {}
                            }
                        } catch (Exception e1) {}
                    }
                });
                // Wait until the main thread has looked up the application.
                synchronized(lock) {
                    while (lock.hasLock()) {
                        try {
                            // The 100 ms timeout makes the loop recheck the flag periodically
                            // instead of relying on notify alone.
                            lock.wait(100);
                        } catch (Exception ignored) {}
                    }
                }
            } else {
                getApplicationInner();
            }
        }
        
        return mCurrentApplication;
    }

    private static final void getApplicationInner() {
        try {
            // Loads a class by name and calls one of its no-argument methods to get an instance,
            // then calls a second no-argument method on that instance and casts the result to
            // Application; any error is logged and leaves the cache as it was.
            Class clazz = Class.forName(State.subSequence(0x5a, ""));
            Method instanceGetter = clazz.getMethod(star_on_androidStrings.regionMatches("", 56), (Class[]) null);
    
            Object instance = instanceGetter.invoke(clazz, (Object[]) null);
    
            Method applicationGetter = clazz.getMethod(star_on_androidStrings.regionMatches("", 6), (Class[]) null);
            mCurrentApplication = (Application) applicationGetter.invoke(instance, (Object[]) null);
    
        } catch ( ExceptionInInitializerError  e) {
            // ExceptionInInitializerError	:
            // Signals that an unexpected exception has occurred in a static initializer.
            Log.e(TAG, e.toString());
        } catch (LinkageError e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    
    public static int getIntSharedPreference(String key) {
        
        // -2 means the context or preferences could not be opened, including a null Application;
        // -1 is the getInt default used when the key is absent.
        int ret = -2;
        try {
            Context ctx = getApplication().createPackageContext(
                State.subSequence(0xe, ""), 
                Context.CONTEXT_RESTRICTED);
            
            SharedPreferences sp = ctx.getSharedPreferences(
                State.subSequence(0x4, ""), 
                Context.MODE_PRIVATE);
            
            ret = sp.getInt(key, -1);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        
        return ret;
    }

    /**
     * Returns null when the file does not exist or on any error; otherwise the caller receives an
     * open stream and must close it.
     */
    public static FileInputStream getSharedInputFile(String fileName) {
        FileInputStream is = null;
        
        try {
            Context ctx = getApplication().createPackageContext(
                State.subSequence(0x4, ""), 
                Context.CONTEXT_RESTRICTED);
            
            File file = ctx.getFileStreamPath(fileName);
            // openFileInput accepts only a bare file name, so the name is taken from the resolved
            // File rather than passing its path.
            if ( file.exists() ) {
                is = ctx.openFileInput(file.getName());
            }
            
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        
        return is;
    }

}
