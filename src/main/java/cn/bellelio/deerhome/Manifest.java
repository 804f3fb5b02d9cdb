package cn.bellelio.deerhome;

public final class Manifest {
  public static final class permission {
    /**
     * The permission string is prefixed with the application id, cn.bellelio.deerhome.
     */
    public static final String MIPUSH_RECEIVE = "cn.bellelio.deerhome.permission.MIPUSH_RECEIVE";
  }
}
