/*
 * Carries one search string, set at construction or later. The field is public, so it can also be
 * changed without the setter.
 */
package cn.tellazo.www.tudigong_partner.entity;

public class SearchContentEvent {
    public String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public SearchContentEvent(String searchContent) {
        this.searchContent = searchContent;
    }
}
