/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package in.co.gallenix.mycarservice;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="in.co.gallenix.mycarservice.permission.C2D_MESSAGE";
    }
}
