/*
 * Groups a flag, two single TeamListEntity entries (user and invite_user) and a list of the same
 * type. The setters store the given references directly and the getters return them as is.
 */
package cn.tellazo.www.tudigong_partner.entity;

import java.util.List;

public class CycleTeamGoalEntity {


    private int is_null;//为1表示当前本期无团队
    private TeamListEntity user;
    private TeamListEntity invite_user;
    /**
     * Null until set. getList returns the stored list itself, so a caller that changes it changes
     * this object's data.
     */
    private List<TeamListEntity> list;

    public int getIs_null() {
        return is_null;
    }

    public void setIs_null(int is_null) {
        this.is_null = is_null;
    }

    public TeamListEntity getUser() {
        return user;
    }

    public void setUser(TeamListEntity user) {
        this.user = user;
    }

    public TeamListEntity getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(TeamListEntity invite_user) {
        this.invite_user = invite_user;
    }

    public List<TeamListEntity> getList() {
        return list;
    }

    public void setList(List<TeamListEntity> list) {
        this.list = list;
    }


}
