package cn.tellazo.www.tudigong_partner.ui.adapter;

/**
 * Courses found by a search, in the same rows as the classroom list.
 */
public class SearchClassroomAdapter extends FeaturedClassAdapter {
}
