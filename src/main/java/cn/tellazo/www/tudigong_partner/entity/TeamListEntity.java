package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One team member's cycle goal row. A null level means no row; type is set here, 1 own row, 2 inviter.
 */
public class TeamListEntity {

    private String level;
    private int type;
    private int is_thumb;
    private int cycle_id;
    private int partner_id;
    private List<ThumbUserBean> thumb_user;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public int getCycle_id() {
        return cycle_id;
    }

    public void setCycle_id(int cycle_id) {
        this.cycle_id = cycle_id;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public List<ThumbUserBean> getThumb_user() {
        return thumb_user;
    }

    public void setThumb_user(List<ThumbUserBean> thumb_user) {
        this.thumb_user = thumb_user;
    }

    /**
     * A partner who thumbed the row.
     */
    public static class ThumbUserBean {

        private String thumb_partner_name;

        public String getThumb_partner_name() {
            return thumb_partner_name;
        }

        public void setThumb_partner_name(String thumb_partner_name) {
            this.thumb_partner_name = thumb_partner_name;
        }
    }
}
