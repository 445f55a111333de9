/*
 * Flat record of one person's details: name, phone, head image and level strings, several ids,
 * details about the person in invite_user, and a few status and count values. Every accessor
 * stores or returns its field unchanged, with no validation or conversion.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class NewPersonDetail {

    private String name;
    private String phone;
    private String headimg;
    private String level;
    /**
     * An int, while the related invite_user_name, invite_user_phone and invite_user_level fields
     * are strings.
     */
    private int invite_user;
    private String community;
    /**
     * Held as a String, while partner_id below is an int, so comparing the two needs a conversion
     * first.
     */
    private String student_id;
    private String invite_user_name;
    private String invite_user_phone;
    /**
     * Any int is accepted, and this class defines no set of allowed values.
     */
    private int teacher_status;
    private String invite_user_level;
    private int partner_id;
    /**
     * Kept as text exactly as received, like level_up below.
     */
    private String firth;
    private String level_up;
    /**
     * An int, so only whole numbers fit here.
     */
    private int sales;

    public int getTeacher_status() {
        return teacher_status;
    }

    public void setTeacher_status(int teacher_status) {
        this.teacher_status = teacher_status;
    }

    public String getInvite_user_level() {
        return invite_user_level;
    }

    public void setInvite_user_level(String invite_user_level) {
        this.invite_user_level = invite_user_level;
    }

    public int getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(int partner_id) {
        this.partner_id = partner_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(int invite_user) {
        this.invite_user = invite_user;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getInvite_user_name() {
        return invite_user_name;
    }

    public void setInvite_user_name(String invite_user_name) {
        this.invite_user_name = invite_user_name;
    }

    public String getInvite_user_phone() {
        return invite_user_phone;
    }

    public void setInvite_user_phone(String invite_user_phone) {
        this.invite_user_phone = invite_user_phone;
    }

    public String getFirth() {
        return firth;
    }

    public void setFirth(String firth) {
        this.firth = firth;
    }

    public String getLevel_up() {
        return level_up;
    }

    public void setLevel_up(String level_up) {
        this.level_up = level_up;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}
