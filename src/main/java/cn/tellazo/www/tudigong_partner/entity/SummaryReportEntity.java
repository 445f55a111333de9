/*
 * Holds term reports as a list; each row gives a report uuid, a class name, and a start and end
 * time.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of term reports (partner/Teacher/summarize_list).
 */
public class SummaryReportEntity {

    /**
     * Null until set; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String uuid;
        private String class_name;
        /**
         * A long, so a value fits whether it is in milliseconds or in seconds.
         * TotalReportDetailEntity documents its same-named fields as seconds, so confirm the unit
         * here before formatting.
         */
        private long start_time;
        private long end_time;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }
}
