/*
 * Holds one process-wide string that starts empty. It is volatile, so a write on one thread is
 * seen by reads on others.
 */
package cn.tellazo.www.tudigong_partner.widget;

public class StaticVar {
    public static volatile String date = "";
}
