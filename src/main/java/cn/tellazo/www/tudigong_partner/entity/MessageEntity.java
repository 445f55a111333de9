/*
 * Wraps a page of message rows, each with an id, a title, a creation time and a read flag; the
 * body is carried only by the single-message reply.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of messages (partner/message/index). is_read 1 means read.
 */
public class MessageEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * An unset flag reads 0, which by the rule above counts as unread, since only the value 1
         * means read.
         */
        private int is_read;
        /**
         * Message id as an int; an unset value reads 0.
         */
        private int message_id;
        private String title;
        private String create_time;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getMessage_id() {
            return message_id;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
