package cn.tellazo.www.tudigong_partner.base.list.listener;

/**
 * Selection callbacks; T is the item data type handed to onSelectChange.
 */
public interface OnSelectListener<T> {

    /**
     * 进行选择之前, 检测
     */
    void onSelectFailure();

    /**
     * item 选择状态发生改变
     *
     * @param data          数据
     * @param adapterLayout 适配器中的位置
     * @param isSelected    选择状态
     */
    void onSelectChange(T data, int adapterLayout, boolean isSelected);

    //选择完成
    void onSelectComplete();
}
