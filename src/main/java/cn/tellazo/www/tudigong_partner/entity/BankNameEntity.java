/*
 * Holds one label text, settable and readable, with no checks.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * One entry of assets/BankName.json.
 */
public class BankNameEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
