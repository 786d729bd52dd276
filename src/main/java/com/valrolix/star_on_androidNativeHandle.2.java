package com.valrolix;

public class star_on_androidNativeHandle {

    private long handle;

    public star_on_androidNativeHandle(long handle, boolean flag) {
        this.handle = handle;
    }

    public star_on_androidNativeHandle() {
        handle = 0L;
    }

    public static long getHandle(star_on_androidNativeHandle player) {
        return player == null ? 0L : player.handle;
    }
}
