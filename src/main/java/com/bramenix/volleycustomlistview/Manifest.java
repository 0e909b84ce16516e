/*
 * Exposes one permission name string as a nested static constant.
 */
package com.bramenix.volleycustomlistview;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bankomac.permission.C2D_MESSAGE";
    }
}
