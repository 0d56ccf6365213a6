/*
 * Holds the C2D_MESSAGE permission name, qualified by the app package, as a constant.
 */
package solvotec.freemusicplayer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "solvotec.freemusicplayer.permission.C2D_MESSAGE";
    }
}
