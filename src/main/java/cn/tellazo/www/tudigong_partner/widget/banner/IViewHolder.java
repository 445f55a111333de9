/*
 * Factory whose create returns a VH that builds and binds views for items of type T.
 */
package cn.tellazo.www.tudigong_partner.widget.banner;

public interface IViewHolder<T> {
    VH<T> create();
}
