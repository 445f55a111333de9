/*
 * Holds one message's body and creation time as strings; the title and read flag appear only on
 * the list rows.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * One message (partner/message/read).
 */
public class MessageDetailEntity {

    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
