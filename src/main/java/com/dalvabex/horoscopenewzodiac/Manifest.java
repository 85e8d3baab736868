/*
 * Holds the custom permission name string for this app's package.
 */
package com.dalvabex.horoscopenewzodiac;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalvabex.horoscopenewzodiac.permission.C2D_MESSAGE";
    }
}
