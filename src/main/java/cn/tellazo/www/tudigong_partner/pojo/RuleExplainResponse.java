/*
 * Reward rules behind getters and setters: one invite reward string and two string tables, one for
 * cycle rewards and one for invite rewards.
 */
package cn.tellazo.www.tudigong_partner.pojo;

public class RuleExplainResponse {

    private String reward_invite_one;
    /**
     * The getters return these arrays themselves, not copies, so changes made by a caller alter
     * this object.
     */
    private String[][] reward_cycle;
    private String[][] reward_invite;

    public String getReward_invite_one() {
        return reward_invite_one;
    }

    public void setReward_invite_one(String reward_invite_one) {
        this.reward_invite_one = reward_invite_one;
    }

    public String[][] getReward_cycle() {
        return reward_cycle;
    }

    public void setReward_cycle(String[][] reward_cycle) {
        this.reward_cycle = reward_cycle;
    }

    public String[][] getReward_invite() {
        return reward_invite;
    }

    public void setReward_invite(String[][] reward_invite) {
        this.reward_invite = reward_invite;
    }


}
