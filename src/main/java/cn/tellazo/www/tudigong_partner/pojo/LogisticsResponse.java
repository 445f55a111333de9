/*
 * Holds one delivery route as plain fields with a getter and setter each, nesting a list of stops
 * and a single evaluation. There is no logic or validation. Every value is what was last set, and
 * until then references stay null and numbers stay 0. The two nested classes are static, so they
 * can be built without a route instance.
 */
package cn.tellazo.www.tudigong_partner.pojo;

import java.util.List;

/**
 * A delivery route (partner/Logistics/index). end_time is in seconds; times are "yyyy-MM-dd HH:mm:ss".
 */
public class LogisticsResponse {

    /**
     * An int that reads 0 when never set, so 0 cannot tell an absent id from a real one.
     */
    private int path_info_id;
    private String driver_phone;
    private String driver_name;
    /**
     * Null until set. Nothing here sorts the stops by rand, so the list keeps whatever order it
     * was given.
     */
    private List<CommunityListBean> community_list;
    /**
     * A long holding seconds, so it must be multiplied by 1000 before use as a Java millisecond
     * time; for example, 1 becomes 1000.
     */
    private long end_time;
    /**
     * Kept as text in the same format as departure_time, so comparing either with end_time needs
     * parsing first.
     */
    private String my_reach_time;
    private String departure_time;
    /**
     * Null while no evaluation was set; no empty default object is created.
     */
    private EvaluateBean evaluate;

    public int getPath_info_id() {
        return path_info_id;
    }

    public void setPath_info_id(int path_info_id) {
        this.path_info_id = path_info_id;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public List<CommunityListBean> getCommunity_list() {
        return community_list;
    }

    public void setCommunity_list(List<CommunityListBean> community_list) {
        this.community_list = community_list;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getMy_reach_time() {
        return my_reach_time;
    }

    public void setMy_reach_time(String my_reach_time) {
        this.my_reach_time = my_reach_time;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(EvaluateBean evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * A stop of the route; rand orders the stops.
     */
    public static class CommunityListBean {

        private String community;
        private String reach_time;
        /**
         * Defaults to 0 when unset, and the class does not check that values are distinct.
         */
        private int rand;

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getReach_time() {
            return reach_time;
        }

        public void setReach_time(String reach_time) {
            this.reach_time = reach_time;
        }

        public int getRand() {
            return rand;
        }

        public void setRand(int rand) {
            this.rand = rand;
        }
    }

    /**
     * The partner's evaluation of the driver.
     */
    public static class EvaluateBean {

        /**
         * An int with no range check here; it reads 0 when unset.
         */
        private int grade;
        private String content;
        private String create_time;
        /**
         * Null when unset; each entry is kept as the given string.
         */
        private List<String> img_src_list;

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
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

        public List<String> getImg_src_list() {
            return img_src_list;
        }

        public void setImg_src_list(List<String> img_src_list) {
            this.img_src_list = img_src_list;
        }
    }
}
