package cn.tellazo.www.tudigong_partner.base.list.adapter;

import android.support.annotation.LayoutRes;

import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;

/**
 * 规则基类
 *
 */
public abstract class Rule<T> {
    /**
     * Layout resource for items this rule accepts; set by the constructor, but public and writable
     * afterwards.
     */
    public int layout;

    /**
     * @param layoutId 该item展示的布局
     */
    public Rule(@LayoutRes int layoutId) {
        layout = layoutId;
    }

    /**
     * 用于区分外部传入的data将使用什么 {@link Rule}
     *
     * @param data 外部传入的数据
     * @return {@code true}表示该数据使用这个{@link Rule}
     * {@code false}表示该数据不使用这个{@link Rule},
     * 而使用本Adapter中的上一个{@link Rule}或者下一个{@link Rule}来处理
     */
    public abstract boolean doBindData(Object data);


    /**
     * 绑定数据
     *
     * @param holder   数据保存的基础View
     * @param t        传入的数据(与构造方法中传入的data类型相同)
     * @param state    当前数据的封装
     * @param position 当前数据的位置
     */
    public abstract void onDataBind(SuperHolder holder, T t, State state, int position);
}
