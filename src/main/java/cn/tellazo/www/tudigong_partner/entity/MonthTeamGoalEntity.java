/*
 * Holds two single MonthTeamEntity references, user and invite_user, and a list of the same type.
 * The setters store the passed references and the getters return them as is.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

public class MonthTeamGoalEntity {

    private MonthTeamEntity user;
    private MonthTeamEntity invite_user;
    /**
     * Null until set, because no empty list is created by default.
     */
    private List<MonthTeamEntity> list;

    public MonthTeamEntity getUser() {
        return user;
    }

    public void setUser(MonthTeamEntity user) {
        this.user = user;
    }

    public MonthTeamEntity getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(MonthTeamEntity invite_user) {
        this.invite_user = invite_user;
    }

    public List<MonthTeamEntity> getList() {
        return list;
    }

    public void setList(List<MonthTeamEntity> list) {
        this.list = list;
    }
}
