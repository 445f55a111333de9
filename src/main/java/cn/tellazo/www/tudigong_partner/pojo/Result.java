/*
 * Empty class with no fields or methods.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class Result {
}
