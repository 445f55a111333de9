package cn.tellazo.www.tudigong_partner.ui.adapter;

/**
 * Questions found by a search, in the same rows as the question list.
 */
public class QuestionsSearchAdapter extends HundredQuestionsAdapter {
}
