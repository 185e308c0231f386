/*
 * Holds one permission name constant inside a nested permission class.
 */
package com.telraro.cricketlive;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bpl.streaming.livecricketline.permission.C2D_MESSAGE";
    }
}
