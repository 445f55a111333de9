/*
 * A product category with a string id and a name.
 */
package cn.tellazo.www.tudigong_partner.pojo;

/**
 * A product category (customer/classify/get_list).
 */
public class ClassifyList {

    /**
     * The id is a String, so compare ids with equals, not ==.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
