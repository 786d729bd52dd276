package com.valrolix.star_on_android;

public final class Manifest { 
    public static final class permission { 
        /**
         * Custom permission name used to guard the video provider.
         */
        public static final String USE_VIDEO_PROVIDER = "example.lf2p.permission.USE_VIDEO_PROVIDER";
    }
}
