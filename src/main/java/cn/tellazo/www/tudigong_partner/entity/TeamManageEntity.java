/*
 * Wraps the team reply in two levels. The top-level list field holds a single ListBeanX object,
 * not a list, and that object holds the two level counts plus the actual member list. Reading
 * members therefore takes getList().getList(). Each member row gives an id, a name and phone, and
 * the inviter's name and phone.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

/**
 * The partner's team (partner/user/teamList): counts per level and one page of members.
 */
public class TeamManageEntity {

    /**
     * Null until set, so check both the outer object and its inner list before reading members.
     */
    private ListBeanX list;

    public ListBeanX getList() {
        return list;
    }

    public void setList(ListBeanX list) {
        this.list = list;
    }

    public static class ListBeanX {

        /**
         * Absent counts read as 0. These counts come separately from the member page, so they can
         * exceed the page's getList().size().
         */
        private int level_1;
        private int level_2;
        private List<ListBean> list;

        public int getLevel_1() {
            return level_1;
        }

        public void setLevel_1(int level_1) {
            this.level_1 = level_1;
        }

        public int getLevel_2() {
            return level_2;
        }

        public void setLevel_2(int level_2) {
            this.level_2 = level_2;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int partner_id;
            private String phone;
            /**
             * The inviter fields are strings that stay null when absent; check them before
             * display.
             */
            private String invite_user_phone;
            private String name;
            private String invite_user_name;

            public int getPartner_id() {
                return partner_id;
            }

            public void setPartner_id(int partner_id) {
                this.partner_id = partner_id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getInvite_user_phone() {
                return invite_user_phone;
            }

            public void setInvite_user_phone(String invite_user_phone) {
                this.invite_user_phone = invite_user_phone;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInvite_user_name() {
                return invite_user_name;
            }

            public void setInvite_user_name(String invite_user_name) {
                this.invite_user_name = invite_user_name;
            }
        }
    }
}
