package cn.tellazo.www.tudigong_partner.entity;

/**
 * Start of the current cycle in seconds (partner/home/get_current_time).
 */
public class CurrentTimeEntity {

    private long begin_time;

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }
}
