package cn.tellazo.www.tudigong_partner;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.tellazo.www.tudigong_partner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "5.3.1";
  public static final boolean IS_DEV_ENV = false;
}
