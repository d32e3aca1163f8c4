/*
 * Holds the fully qualified names of two custom permissions as string constants.
 */
package itn.mycapri;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="itn.mycapri.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="itn.mycapri.permission.MAPS_RECEIVE";
    }
}
