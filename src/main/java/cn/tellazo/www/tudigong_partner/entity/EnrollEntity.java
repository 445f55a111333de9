/*
 * Holds the id of the enrolment just made; it stays 0 if never set.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Enrol reply (partner/Activity/enroll).
 */
public class EnrollEntity {

    private int enroll_id;

    public int getEnroll_id() {
        return enroll_id;
    }

    public void setEnroll_id(int enroll_id) {
        this.enroll_id = enroll_id;
    }
}
