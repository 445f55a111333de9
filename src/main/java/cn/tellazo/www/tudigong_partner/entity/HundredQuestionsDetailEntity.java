/*
 * Flat holder of one question's title, text, share link, view count and the caller's like and
 * collect flags, with no nested types.
 */
package cn.tellazo.www.tudigong_partner.entity;

/**
 * Question detail (partner/Course/qa_info); also the reply of liking and collecting a question.
 */
public class HundredQuestionsDetailEntity {

    /**
     * Kept as a raw string; nothing here checks that it is a well-formed link.
     */
    private String share_url;
    private String title;
    private String content;
    /**
     * View count as an int; an unset value reads 0.
     */
    private int browse_number;
    /**
     * Both flags are ints, not booleans; an unset value reads 0, and the class itself gives no
     * meaning to any other value.
     */
    private int is_collection;
    private int is_thumbs;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBrowse_number() {
        return browse_number;
    }

    public void setBrowse_number(int browse_number) {
        this.browse_number = browse_number;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_thumbs() {
        return is_thumbs;
    }

    public void setIs_thumbs(int is_thumbs) {
        this.is_thumbs = is_thumbs;
    }
}
