/*
 * Carries one user entry: name, id, avatar string, sex, a type code, steps, two long timestamps
 * and a follow state. Instances are filled through the setters or the five-argument constructor.
 * The class uses Java serialization without a declared serialVersionUID, so the JVM derives one
 * from the class shape, and changing the fields makes earlier serialized forms unreadable.
 */
package com.dorlebex.hitcommon.entity;

import java.io.Serializable;

public class FollowerEntity implements Serializable {
    String name;            //用户名
    int userId;             //用户ID
    String icon;            //用户头像
    String sex;             //性别
    int type;               //数据类型
    int steps;              //步数
    long time;
    long addTime;
    boolean state;         //关注状态

    /**
     * Leaves strings null, numbers 0 and state false until the setters fill them.
     */
    public FollowerEntity() {

    }

    /**
     * Sets only five fields; sex, type, time and addTime keep their defaults of null and 0.
     */
    public FollowerEntity(String icon, String name, int steps, int userId, boolean state) {
        this.icon = icon;
        this.name = name;
        this.steps = steps;
        this.userId = userId;
        this.state = state;
    }

    public long getAddTime() {
        return addTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    /**
     * getState and isState both return the same state field.
     */
    public boolean getState() {
        return state;
    }

    public int getSteps() {
        return steps;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isState() {
        return state;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Leaves out type, time and addTime.
        return "FollowerEntity{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", steps=" + steps +
                ", userId=" + userId +
                ", state=" + state +
                ", sex='" + sex + '\'' +
                '}';
    }
}
