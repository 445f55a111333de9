package cn.tellazo.www.tudigong_partner.widget.date_picker;

import java.io.Serializable;

/**
 * Item for a wheel picker that supplies its display name. It is Serializable, so items can be
 * written out as serialized objects.
 */
public interface WheelItem extends Serializable {
    String getName();
}
