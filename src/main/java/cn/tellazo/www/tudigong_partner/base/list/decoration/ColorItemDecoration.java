/*
 * Supplies per-position decoration: each call creates a new ColorDecoration and hands it to the
 * subclass to fill in.
 */
package cn.tellazo.www.tudigong_partner.base.list.decoration;

/**
 * 方便的设置固定颜色的Decoration
 */
public abstract class ColorItemDecoration extends AbsItemDecoration {

    @Override
    public AbsItemDecoration.Decoration getItemOffsets(int adapterPosition) {
        ColorDecoration decoration = new ColorDecoration();
        // The subclass sets the properties here, and that same object is then returned.
        drawColorDecoration(adapterPosition, decoration);
        return decoration;
    }
    /**
     * 用于设置Decoration的属性
     *
     * @param adapterPosition Adapter中的位置
     * @param decoration      Decoration展示的属性
     */
    public abstract void drawColorDecoration(int adapterPosition, ColorDecoration decoration);
}
