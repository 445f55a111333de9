/*
 * Holds a share's comments as a list. Each ListBean row has the comment id, the commenting
 * partner's id, name and head image, the comment text, its creation time and a reply text.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a share's comments (partner/Share/comment_lists).
 */
public class ShareCommentEntity {

    /**
     * Null until set, so an adapter must check it before reading its size or rows.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * id names the comment itself, while partner_id names its author; keep the two apart when
         * matching rows to partner-keyed data such as follow events.
         */
        private int id;
        private int partner_id;
        private String name;
        private String headimg;
        private String content;
        private String create_time;
        /**
         * Nothing gives this field a default, so it is null if the reply omits it; test for null
         * before displaying.
         */
        private String reply_content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
