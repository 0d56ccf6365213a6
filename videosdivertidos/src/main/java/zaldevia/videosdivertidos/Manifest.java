/*
 * Exposes the app's own C2D_MESSAGE permission name as a string constant.
 */
package zaldevia.videosdivertidos;

public final class Manifest {
  
  public static final class permission {
    public static final String C2D_MESSAGE = "zaldevia.videosdivertidos.permission.C2D_MESSAGE";
  }
}
