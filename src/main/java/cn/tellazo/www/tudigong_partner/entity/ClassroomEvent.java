package cn.tellazo.www.tudigong_partner.entity;

/**
 * Posted when a course's like state changes on its detail page; position is the row's data index.
 */
public class ClassroomEvent {

    private int position;
    private int is_thumbs;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIs_thumbs() {
        return is_thumbs;
    }

    public void setIs_thumbs(int is_thumbs) {
        this.is_thumbs = is_thumbs;
    }
}
