package cn.tellazo.www.tudigong_partner.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A bank picker entry.
 */
public class JsonBean implements IPickerViewData {

    private String name;

    public JsonBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The picker wheel shows the name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
