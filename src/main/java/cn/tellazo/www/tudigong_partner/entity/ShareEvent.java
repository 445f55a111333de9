/*
 * Bundles six int values (partner_id, pageIndex, type, is_attention, position and is_thumbs) with
 * pass-through accessors. There is no constructor that takes them, so each field stays 0 until its
 * setter runs.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class ShareEvent {

    private int partner_id;
    private int pageIndex;
    private int type;
    /**
     * No range is checked, so any int is stored, unlike the two states documented for is_thumbs.
     */
    private int is_attention;
    private int position;
    private int is_thumbs;//点赞状态  0：未点赞   1：已点赞

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIs_thumbs() {
        return is_thumbs;
    }

    public void setIs_thumbs(int is_thumbs) {
        this.is_thumbs = is_thumbs;
    }
}
