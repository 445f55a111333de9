package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of course comments (partner/Course/comment_lists). ListBean is also the reply of adding a comment.
 */
public class ClassroomCommentEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Row of the list; its fields are read by the list's adapter.
     */
    public static class ListBean {

        private String name;
        private String headimg;
        private String content;
        private String create_time;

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
    }
}
