package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of collected shares (partner/user_center/collection_share).
 */
public class CollectShareEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private int partner_id;
        private int is_follow;
        private int is_thumbs;
        private int thumbs_number;
        private int browse_number;
        private String money;
        private String video_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getIs_thumbs() {
            return is_thumbs;
        }

        public void setIs_thumbs(int is_thumbs) {
            this.is_thumbs = is_thumbs;
        }

        public int getThumbs_number() {
            return thumbs_number;
        }

        public void setThumbs_number(int thumbs_number) {
            this.thumbs_number = thumbs_number;
        }

        public int getBrowse_number() {
            return browse_number;
        }

        public void setBrowse_number(int browse_number) {
            this.browse_number = browse_number;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
