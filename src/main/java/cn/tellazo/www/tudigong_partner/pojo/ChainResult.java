/*
 * Wrapper holding one ChainListResult under the field list.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class ChainResult {

    public ChainListResult list;
}
