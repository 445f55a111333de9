package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of term reports (partner/Teacher/summarize_list).
 */
public class SummaryReportEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String uuid;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
