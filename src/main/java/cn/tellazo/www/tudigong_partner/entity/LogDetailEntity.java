/*
 * Holds one log's text and creation time as two strings, the same pair each row of the paged log
 * list carries, but without the log id.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * One follow-up log (partner/Teacher/student_log_info).
 */
public class LogDetailEntity {

    private String create_time;
    private String content;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
