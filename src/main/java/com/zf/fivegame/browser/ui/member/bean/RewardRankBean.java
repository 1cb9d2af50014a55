/*
 * Holds one row of a reward ranking in four String fields: rank number, nickname, friend count and
 * reward total. Each has a plain getter and setter. Because the counts and totals are stored as
 * text, callers must parse them before doing any arithmetic or numeric sorting.
 */
package com.zf.fivegame.browser.ui.member.bean;

public class RewardRankBean {

    private String rank_no;
    private String nick_name;
    private String friend_count;
    private String reward_total;
    public String getRank_no() {
        return rank_no;
    }
    public void setRank_no(String rank_no) {
        this.rank_no = rank_no;
    }
    public String getNick_name() {
        return nick_name;
    }
    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
    public String getFriend_count() {
        return friend_count;
    }
    public void setFriend_count(String friend_count) {
        this.friend_count = friend_count;
    }
    public String getReward_total() {
        return reward_total;
    }
    public void setReward_total(String reward_total) {
        this.reward_total = reward_total;
    }
}
