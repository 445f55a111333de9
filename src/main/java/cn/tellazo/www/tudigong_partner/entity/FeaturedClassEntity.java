/*
 * Carries one page of courses. Each row has the same fields as a collected-course row in
 * ClassroomEntity, so both can feed the same kind of list. Rows are mutable, which lets a
 * ClassroomEvent's is_thumbs be written into the row at its position.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * One page of courses (partner/Course/index).
 */
public class FeaturedClassEntity {

    /**
     * Null until set; a page with no courses may arrive as null or as empty.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String title;
        private String img;
        private String release_time;

        /**
         * id tells rows apart; titles may repeat.
         */
        private int id;
        private int browse_number;
        /**
         * is_thumbs and thumbs_number are separate: flipping is_thumbs from 0 to 1 leaves
         * thumbs_number at its old 12 unless it is also set to 13.
         */
        private int is_thumbs;
        private int thumbs_number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBrowse_number() {
            return browse_number;
        }

        public void setBrowse_number(int browse_number) {
            this.browse_number = browse_number;
        }

        public int getIs_thumbs() {
            return is_thumbs;
        }

        public void setIs_thumbs(int is_thumbs) {
            this.is_thumbs = is_thumbs;
        }

        public int getThumbs_number() {
            return thumbs_number;
        }

        public void setThumbs_number(int thumbs_number) {
            this.thumbs_number = thumbs_number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }
    }
}
