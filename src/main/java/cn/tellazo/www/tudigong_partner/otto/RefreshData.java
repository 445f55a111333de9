package cn.tellazo.www.tudigong_partner.otto;

/**
 * Event received by CommunityUserFragment; it carries no data.
 */
public class RefreshData {
}
