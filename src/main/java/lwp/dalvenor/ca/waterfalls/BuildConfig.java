package lwp.dalvenor.ca.waterfalls;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
