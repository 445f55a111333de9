/*
 * Holds the custom push-message permission name as a string constant.
 */
package cn.tellazo.www.tudigong_partner;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.tellazo.www.tudigong_partner.permission.JPUSH_MESSAGE";
  }
}
