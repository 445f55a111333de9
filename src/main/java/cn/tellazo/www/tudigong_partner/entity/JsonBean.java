package cn.tellazo.www.tudigong_partner.entity;

/**
 * A bank picker entry.
 */
public class JsonBean {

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
}
