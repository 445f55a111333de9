/*
 * Wraps one list item's data with a selection flag; new wrappers start unselected, and isSelected
 * is true only when state equals STATE_SELECTED.
 */
package cn.tellazo.www.tudigong_partner.base.list.adapter;

/**
 * 对Item当前状态的封装
 *
 */
public class State<T> {
    public static final int STATE_NONE = -1;
    public static final int STATE_UNSELECTED = 0;
    public static final int STATE_SELECTED = 1;
    /**
     * Item原始数据
     */
    public T data;
    /**
     * 当前Item是否选择
     */
    public int state = STATE_UNSELECTED;

    public State(T item) {
        data = item;
    }

    public boolean isSelected() {
        return state == STATE_SELECTED;
    }
}
