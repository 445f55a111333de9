package cn.tellazo.www.tudigong_partner.entity;

/**
 * 刷新物流
 */
public class UpDateLogisticsEvent {
}
