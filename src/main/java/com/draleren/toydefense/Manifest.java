package com.draleren.toydefense;

/**
 * Holds the package-specific C2D_MESSAGE permission name used by GCM delivery.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.draleren.toydefense.permission.C2D_MESSAGE";
    }
}
