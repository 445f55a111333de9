package cn.tellazo.www.tudigong_partner.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A picker entry: the label shown and the type value sent when it is chosen.
 */
public class FilterEntity implements IPickerViewData {

    private String name;
    private String type;

    public FilterEntity(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The picker wheel shows the name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
