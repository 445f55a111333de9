package cn.tellazo.www.tudigong_partner.entity;

/**
 * Check-in reply (partner/Activity/sign_in); only its arrival is used.
 */
public class CheckInEntity {
}
