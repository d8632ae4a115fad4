/*
 * Holds one ranking row: position, avatar, name, step count, likes and taunts as strings, a string
 * user id, an int sex, and two booleans marking whether like and taunt were clicked. Values come
 * from the ten-argument constructor or the setters and are read back by getters; nothing is
 * computed. Because the counts are strings, any arithmetic on them needs parsing by the caller.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;

public class RankEntity implements Serializable {
    private String position;

    private String icon;

    private String name;

    private String stepCount;

    private String likes;

    private String taunts;

    private String userId;

    /**
     * sex is an int here, while FollowerEntity keeps sex as a String.
     */
    private int sex;

    private boolean likeClickTag;

    private boolean tauntClickTag;

    public RankEntity() {
    }

    /**
     * The parameter order differs from the field order: icon comes second, and userId and sex come
     * last, after the two click flags. Callers must follow the parameter list, since the strings
     * cannot be told apart by type.
     */
    public RankEntity(String position, String icon, String name, String stepCount, String likes, String taunts,
                      boolean likeClickTag, boolean tauntClickTag,String userId, int sex) {
        this.position = position;
        this.name = name;
        this.stepCount = stepCount;
        this.likes = likes;
        this.taunts = taunts;
        this.likeClickTag = likeClickTag;
        this.tauntClickTag = tauntClickTag;
        this.icon = icon;
        this.userId = userId;
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public String getLikes() {
        return likes;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public int getSex() {
        return sex;
    }

    public String getStepCount() {
        return stepCount;
    }

    public String getTaunts() {
        return taunts;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLikeClickTag() {
        return likeClickTag;
    }

    public boolean isTauntClickTag() {
        return tauntClickTag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLikeClickTag(boolean likeClickTag) {
        this.likeClickTag = likeClickTag;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStepCount(String stepCount) {
        this.stepCount = stepCount;
    }

    public void setTauntClickTag(boolean tauntClickTag) {
        this.tauntClickTag = tauntClickTag;
    }

    public void setTaunts(String taunts) {
        this.taunts = taunts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Wraps sex and both flags in quotes as if they were text, giving for example sex='1', and
        // prints icon without quotes.
        return "RankEntity{" +
                "position='" + position + '\'' +
                ", icon=" + icon +
                ", name='" + name + '\'' +
                ", stepCount='" + stepCount + '\'' +
                ", likes='" + likes + '\'' +
                ", taunts='" + taunts + '\'' +
                ", userId='" + userId + '\'' +
                ", sex='" + sex + '\'' +
                ", likeClickTag='" + likeClickTag + '\'' +
                ", tauntClickTag='" + tauntClickTag + '\'' +
                '}';
    }
}
