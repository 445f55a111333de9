package cn.tellazo.www.tudigong_partner.pojo;

/**
 * Where a list row sits in its section: the section's id and title, the section's length and the
 * row's index inside it.
 */
public class GroupInfo {

    private int groupId;
    private String title;
    private int groupLength;
    private int position;

    public GroupInfo(int groupId, String title) {
        this.groupId = groupId;
        this.title = title;
    }

    public boolean isFirstViewInGroup() {
        return position == 0;
    }

    public boolean isLastViewInGroup() {
        return position == groupLength - 1;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGroupLength() {
        return groupLength;
    }

    public void setGroupLength(int groupLength) {
        this.groupLength = groupLength;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
