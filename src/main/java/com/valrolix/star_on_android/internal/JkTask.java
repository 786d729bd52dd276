/*
 * Wraps one process-wide ReentrantLock. createLock must run before get and release, which call
 * lock and unlock, and destroyLock drops the reference.
 */
package com.valrolix.star_on_android.internal;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JkTask {
    private static Lock lock;

    public static void createLock() {
        lock = new ReentrantLock();
    }

    public static void destroyLock() {
        lock = null;
    }

    public static void get() {
        lock.lock();
    }

    public static void release() {
        lock.unlock();
    }
}
