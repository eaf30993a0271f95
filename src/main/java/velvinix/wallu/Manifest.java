/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package velvinix.wallu;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="theme.ideadesigns.backgrounds.permission.C2D_MESSAGE";
  }
}
