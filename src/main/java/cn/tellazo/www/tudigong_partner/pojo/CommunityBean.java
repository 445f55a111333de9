package cn.tellazo.www.tudigong_partner.pojo;

/**
 * A community user row (partner/user/buy_user, browse_user); its fields are read by CommunityAdapter.
 */
public class CommunityBean {
}
