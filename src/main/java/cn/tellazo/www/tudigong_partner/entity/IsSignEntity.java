package cn.tellazo.www.tudigong_partner.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A check-in filter entry: the label shown and the sign_in code sent.
 */
public class IsSignEntity implements IPickerViewData {

    private String content;
    private int code;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The label is what the filter picker shows.
     */
    @Override
    public String getPickerViewText() {
        return content;
    }
}
