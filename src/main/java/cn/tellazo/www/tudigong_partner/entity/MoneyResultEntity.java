package cn.tellazo.www.tudigong_partner.entity;

/**
 * Reward reply (partner/Share/reward): the partner's balance after paying.
 */
public class MoneyResultEntity {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
