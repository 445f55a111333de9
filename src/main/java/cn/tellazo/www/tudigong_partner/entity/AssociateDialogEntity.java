/*
 * Holds one int flag and three strings (start, people, end), with getters and setters that store
 * and return each value unchanged.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class AssociateDialogEntity {
    /**
     * Kept as an int rather than a boolean, and no value is checked, so any integer passed to the
     * setter is stored.
     */
    private int is_push;

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    private String start;
    private String people;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
