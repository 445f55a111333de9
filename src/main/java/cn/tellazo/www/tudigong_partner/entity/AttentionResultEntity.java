/*
 * Holds one int, fans_number, with a getter and setter that pass it through unchanged.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class AttentionResultEntity {
   private int fans_number;

    public int getFans_number() {
        return fans_number;
    }

    public void setFans_number(int fans_number) {
        this.fans_number = fans_number;
    }
}
