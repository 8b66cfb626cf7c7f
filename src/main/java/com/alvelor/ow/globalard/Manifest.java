/*
 * Groups this package's custom permission names for C2D and JPush messages as static string
 * constants.
 */
package com.alvelor.ow.globalard;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.alvelor.ow.globalard.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.alvelor.ow.globalard.permission.JPUSH_MESSAGE";
    }
}
