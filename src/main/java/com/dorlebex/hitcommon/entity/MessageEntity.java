/*
 * Mutable, serializable message record, filled either field by field through setters or through
 * the two-argument constructor. The type is kept as text, so callers compare it against strings
 * such as "1" rather than against numbers.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;

/** A leaderboard message: who sent it, its type (1 follow, 2/3 like, 4), when, and the sender's name and sex. */
public class MessageEntity implements Serializable {
    private String userId;
    private String type;
    private long time;
    private String name;
    private int sex;

    public MessageEntity() {
    }

    /**
     * Leaves time at 0, name null and sex at 0 until the setters fill them.
     */
    public MessageEntity(String userId, String type) {
        this.userId = userId;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
