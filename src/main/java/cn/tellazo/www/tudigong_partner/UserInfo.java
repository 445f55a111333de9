/*
 * Plain data holder for the logged-in partner, with no logic beyond getters and setters. Its
 * fields carry the server's key names, so when Gson as set up in BaseApi maps a response onto it,
 * each field is filled from the key of the same name. Renaming a field stops it being filled.
 * BaseApi's interceptor reads loginToken from the instance that UserManager holds.
 */
package cn.tellazo.www.tudigong_partner;

/**
 * The logged-in partner, as partner/user/login and partner/user/user_info return it.
 */
public class UserInfo {
    /**
     * Sent as the "token" header on each partner API request while StringUtil.isValid accepts it;
     * it is null until set.
     */
    private String loginToken;
    private String phone;
    private String name;
    private String nickname;
    private String headimg;
    private String address;
    private String invite_code;
    /**
     * Kept as text: through BaseApi's String adapter a JSON number arrives as its text, for
     * example 12.5 becomes "12.5", so callers parse it before any arithmetic.
     */
    private String money;
    /**
     * This field, flow_id and signer_id are Strings, so a numeric JSON id arrives as its digits
     * (42 becomes "42") and compares with equals, not ==.
     */
    private String partner_id;
    private String type;
    /**
     * The is_ flags are ints and start at 0, so a flag the response leaves out reads the same as a
     * received 0.
     */
    private int is_contract;
    private int is_initialize;
    private int is_cycle;
    private int is_month;
    private String flow_id;
    private String signer_id;
    /**
     * Counts are ints; through Gson, a JSON value with a fraction or outside int range fails the
     * parse instead of being clipped.
     */
    private int follow_number;
    private int share_number;
    private int fans_number;
    /**
     * Like money, this is text rather than a number.
     */
    private String share_money;
    private int thumbs_number;
    private int is_teacher;
    private int is_icon;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_contract() {
        return is_contract;
    }

    public void setIs_contract(int is_contract) {
        this.is_contract = is_contract;
    }

    public int getIs_initialize() {
        return is_initialize;
    }

    public void setIs_initialize(int is_initialize) {
        this.is_initialize = is_initialize;
    }

    public int getIs_cycle() {
        return is_cycle;
    }

    public void setIs_cycle(int is_cycle) {
        this.is_cycle = is_cycle;
    }

    public int getIs_month() {
        return is_month;
    }

    public void setIs_month(int is_month) {
        this.is_month = is_month;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getSigner_id() {
        return signer_id;
    }

    public void setSigner_id(String signer_id) {
        this.signer_id = signer_id;
    }

    public int getFollow_number() {
        return follow_number;
    }

    public void setFollow_number(int follow_number) {
        this.follow_number = follow_number;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public int getFans_number() {
        return fans_number;
    }

    public void setFans_number(int fans_number) {
        this.fans_number = fans_number;
    }

    public String getShare_money() {
        return share_money;
    }

    public void setShare_money(String share_money) {
        this.share_money = share_money;
    }

    public int getThumbs_number() {
        return thumbs_number;
    }

    public void setThumbs_number(int thumbs_number) {
        this.thumbs_number = thumbs_number;
    }

    public int getIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(int is_teacher) {
        this.is_teacher = is_teacher;
    }

    public int getIs_icon() {
        return is_icon;
    }

    public void setIs_icon(int is_icon) {
        this.is_icon = is_icon;
    }
}
