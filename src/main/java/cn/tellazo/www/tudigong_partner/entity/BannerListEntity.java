package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * Banners of a page (partner/banner/index). A banner's url holds the id of what it opens.
 */
public class BannerListEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String img_src;
        private String url;

        public String getImg_src() {
            return img_src;
        }

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
