/*
 * Holds one enrolment joined with its activity: title, times, address, coordinates, fee, head
 * counts, the enrolment's status and the check-in flag. All values are stored as set and nothing
 * is checked, so a status outside 0..4 or a sign_in other than 0 or 1 simply passes through. Text
 * fields stay null when unset and int fields stay 0.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * An enrolment with its activity (partner/Activity/enroll_info). status 0..4; sign_in 1 means checked in.
 */
public class EnrollInfoEntity {

    /**
     * Links the enrolment back to its activity; it is 0 when unset.
     */
    private int activity_id;
    private int status;
    private String title;
    private String start_time;
    private String end_time;
    private String address;
    /**
     * The fee is text, so it needs parsing before any arithmetic.
     */
    private String enroll_money;
    /**
     * Both coordinates are text; a map or distance step must parse each to a number first, and a
     * null or empty value fails there.
     */
    private String latitude;
    private String longitude;
    /**
     * Times are kept as text as set; none is parsed or compared here.
     */
    private String update_time;
    /**
     * Three separate int head counts follow; none is derived from another, and an unset count
     * cannot be told apart from a real 0.
     */
    private int activity_enroll_applicants;
    private int applicants;
    private int enroll_applicants;
    /**
     * Defaults to 0 when never set, which is not the value 1 that marks a check-in.
     */
    private int sign_in;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnroll_money() {
        return enroll_money;
    }

    public void setEnroll_money(String enroll_money) {
        this.enroll_money = enroll_money;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getActivity_enroll_applicants() {
        return activity_enroll_applicants;
    }

    public void setActivity_enroll_applicants(int activity_enroll_applicants) {
        this.activity_enroll_applicants = activity_enroll_applicants;
    }

    public int getApplicants() {
        return applicants;
    }

    public void setApplicants(int applicants) {
        this.applicants = applicants;
    }

    public int getEnroll_applicants() {
        return enroll_applicants;
    }

    public void setEnroll_applicants(int enroll_applicants) {
        this.enroll_applicants = enroll_applicants;
    }

    public int getSign_in() {
        return sign_in;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }
}
