package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of a share's comments (partner/Share/comment_lists).
 */
public class ShareCommentEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
