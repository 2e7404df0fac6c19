package com.elterix.ma;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Package-scoped permission name declared for receiving GCM messages.
         */
        public static final String C2D_MESSAGE="com.elterix.ma.permission.C2D_MESSAGE";
    }
}
