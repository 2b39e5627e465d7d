/*
 * Holds one permission name string, C2D_MESSAGE, as a public constant.
 */
package com.cyravik.salesman.free;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyravik.salesman.free.permission.C2D_MESSAGE";
    }
}
