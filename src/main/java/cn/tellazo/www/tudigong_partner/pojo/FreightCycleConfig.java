/*
 * Carries a plain string array named list, with no further structure.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class FreightCycleConfig {

    public String[] list;
}
