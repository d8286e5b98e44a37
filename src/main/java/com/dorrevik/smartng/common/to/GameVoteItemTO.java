package com.dorrevik.smartng.common.to;

/**
 * A transfer object that pairs a star value with a user count, both as nullable Integers.
 */
public class GameVoteItemTO {
	private Integer star;
	private Integer userCNT;
    public Integer getStar() {
        return star;
    }
    public void setStar(Integer star) {
        this.star = star;
    }
    public Integer getUserCNT() {
        return userCNT;
    }
    public void setUserCNT(Integer userCNT) {
        this.userCNT = userCNT;
    }
}
