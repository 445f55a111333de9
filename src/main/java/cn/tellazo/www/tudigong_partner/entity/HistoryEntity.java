package cn.tellazo.www.tudigong_partner.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One saved course search, stored by LitePal; newer rows have larger ids.
 */
public class HistoryEntity extends LitePalSupport {

    private String searchContent;

    public HistoryEntity() {
    }

    public HistoryEntity(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
