/*
 * A small value object: the constructor takes the partner id and the new follow state, and
 * subscribers read them back through the getters.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Posted when the partner follows (is_follow 1) or unfollows (0) partner_id.
 */
public class UpdateAttentionEvent {

    private int partner_id;
    /**
     * An int, like is_follow in ShareDetailEntity, so a receiver can copy it straight onto that
     * field.
     */
    private int is_follow;

    public UpdateAttentionEvent(int partner_id, int is_follow) {
        this.partner_id = partner_id;
        this.is_follow = is_follow;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
