package cn.tellazo.www.tudigong_partner.entity;

/**
 * Asks the search screen to search for content (a history or hot word was tapped).
 */
public class SearchEvent {

    private String content;

    public SearchEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
