/*
 * Carries one page of collected shares. Each row joins the author's profile (name, avatar,
 * community, total likes) with the share's own title, text, media and counters. A row is a flat
 * mutable holder, so flags such as is_follow and is_thumbs and the counters beside them can be
 * changed in place. Nothing here keeps related values consistent; whoever changes one must also
 * change the others.
 */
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

        private String name;
        private String headimg;
        private String community;
        /**
         * This count belongs to the author, while thumbs_number below belongs to this share; the
         * two are independent, and changing one never changes the other.
         */
        private int partner_thumbs_number;
        private String title;
        private String content;
        /**
         * An int passed through without checks; no mapping from its values is made here.
         */
        private int type;
        /**
         * May be null or empty, so readers looping over it must handle both; its order is kept as
         * set.
         */
        private List<String> img_src_list;
        private String create_time;

        /**
         * id and partner_id are separate keys, and one must not be used in place of the other.
         */
        private int id;
        private int partner_id;
        /**
         * is_follow and is_thumbs are int flags; their setters take any int, and an unset flag
         * reads 0.
         */
        private int is_follow;
        private int is_thumbs;
        private int thumbs_number;
        private int browse_number;
        /**
         * money is text, so sums or comparisons need parsing first.
         */
        private String money;
        /**
         * May be null or empty; nothing here checks it.
         */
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public int getPartner_thumbs_number() {
            return partner_thumbs_number;
        }

        public void setPartner_thumbs_number(int partner_thumbs_number) {
            this.partner_thumbs_number = partner_thumbs_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getImg_src_list() {
            return img_src_list;
        }

        public void setImg_src_list(List<String> img_src_list) {
            this.img_src_list = img_src_list;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
