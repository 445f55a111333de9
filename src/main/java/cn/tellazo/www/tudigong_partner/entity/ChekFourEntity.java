package cn.tellazo.www.tudigong_partner.entity;

/**
 * Four-element check of name, ID number, card number and phone (partner/Esign/checkFour).
 */
public class ChekFourEntity {

    private boolean pass;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
