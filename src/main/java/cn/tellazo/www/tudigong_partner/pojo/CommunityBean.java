package cn.tellazo.www.tudigong_partner.pojo;

/**
 * A community user row (partner/user/buy_user, browse_user). time is the last purchase or the last
 * visit; total_money is what a buying user has spent with the partner.
 */
public class CommunityBean {

    private String user_id;
    private String nickname;
    private String phone;
    private String headimg;
    private String time;
    private String total_money;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
