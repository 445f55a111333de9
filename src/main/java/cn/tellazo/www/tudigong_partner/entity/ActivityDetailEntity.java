/*
 * Plain data holder for one activity's detail, with getters and setters only; nothing here
 * computes or checks a value. Times, money and coordinates are Strings, while counts, flags and
 * status are ints, so callers convert and compare them themselves. Unset fields read as null or 0.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Activity detail (partner/Activity/info). Counts and flags are ints; status 2, 3 and 4 lock enrolling.
 */
public class ActivityDetailEntity {

    private String share_url;
    private String img;
    private String enroll_id;
    private String content;
    private String title;
    /**
     * The three times are text in whatever format the server sends; nothing here parses or orders
     * them.
     */
    private String enroll_end_time;
    private String start_time;
    private String end_time;
    private String address;
    /**
     * Through BaseApi's String adapter a JSON number arrives as its text, for example 99.5 becomes
     * "99.5".
     */
    private String money;
    /**
     * Longitude and latitude are text too, so callers parse them, for example with
     * Double.parseDouble, which throws on the null left by a missing key.
     */
    private String longitude;
    private String latitude;
    /**
     * applicants and enroll_applicants are plain ints, and nothing checks how they relate to each
     * other.
     */
    private int applicants;
    private int enroll_applicants;
    private int is_enroll;
    /**
     * Stays 0 when the response has no status; since only 2, 3 and 4 lock enrolling, 0 does not.
     */
    private int status;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEnroll_id() {
        return enroll_id;
    }

    public void setEnroll_id(String enroll_id) {
        this.enroll_id = enroll_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnroll_end_time() {
        return enroll_end_time;
    }

    public void setEnroll_end_time(String enroll_end_time) {
        this.enroll_end_time = enroll_end_time;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public int getIs_enroll() {
        return is_enroll;
    }

    public void setIs_enroll(int is_enroll) {
        this.is_enroll = is_enroll;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
