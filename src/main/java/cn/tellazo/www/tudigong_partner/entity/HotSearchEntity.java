package cn.tellazo.www.tudigong_partner.entity;

/**
 * Hot search words (partner/Course/hot_search).
 */
public class HotSearchEntity {
}
