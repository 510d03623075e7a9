/*
 * Exposes one permission name, built from this package's name, as a nested string constant.
 */
package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

public final class Manifest {

    public final static class permission {
        public final static String C2D_MESSAGE = "com.lorsaza.fs1CBBA423C0B2411690665283703C5375.permission.C2D_MESSAGE";
    }
}
