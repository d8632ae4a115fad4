/*
 * Holds one user's profile and goals: name, sex, height, weight, birthday, email, phone, and
 * targets for steps, distance, calories, activity time and sleep minutes. It is a mutable bean
 * with a getter and setter for each field. Its full constructor sets every field except id, which
 * starts at 0. No value is validated or converted, so units and codes such as sex are whatever the
 * caller stores.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/**
 * 用户信息
 */
@Table(name = "ht_user_info")
public class HtUserInfo implements Serializable {
    @Id(column = "id")
    private int id = 0;

    private String name;      //名字
    /**
     * Stored as an int; no meaning for each number is defined in this class.
     */
    private int sex;          //性别
    private int height;       //身高
    private int weight;       //体重
    private int target_steps; //目标步数
    private int target_distance; //目标距离
    private int target_calorie; //目标卡路里
    /**
     * The one goal field without a target_ prefix; getSport_time and setSport_time are its
     * accessors, and the constructor takes it between target_calorie and target_sleep_minutes.
     */
    private int sport_time; //目标运动时间
    private int target_sleep_minutes;
    /**
     * birthday, email and phone are unformatted strings with no checks, and they stay null until
     * set because no initializer is given, unlike the fields of HtSportTypeItemDetail.
     */
    private String birthday; //生日
    private String email; //邮箱
    private String phone; //电话

    public HtUserInfo() {
    }

    /**
     * After name come eight int parameters in a row (sex through target_sleep_minutes), so a
     * mis-ordered call still compiles and stores numbers under the wrong goals; id is left at 0.
     */
    public HtUserInfo(String name, int sex, int height, int weight, int target_steps, int target_distance, int target_calorie, int sport_time, int target_sleep_minutes, String birthday, String email, String phone) {
        this.name = name;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.target_steps = target_steps;
        this.target_distance = target_distance;
        this.target_calorie = target_calorie;
        this.sport_time = sport_time;
        this.target_sleep_minutes = target_sleep_minutes;
        this.birthday = birthday;
        this.email = email;
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getSport_time() {
        return sport_time;
    }

    public int getTarget_calorie() {
        return target_calorie;
    }

    public int getTarget_distance() {
        return target_distance;
    }

    public int getTarget_sleep_minutes() {
        return target_sleep_minutes;
    }

    public int getTarget_steps() {
        return target_steps;
    }

    public int getWeight() {
        return weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Neither constructor takes id, so this is the only way it moves off 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSport_time(int sport_time) {
        this.sport_time = sport_time;
    }

    public void setTarget_calorie(int target_calorie) {
        this.target_calorie = target_calorie;
    }

    public void setTarget_distance(int target_distance) {
        this.target_distance = target_distance;
    }

    public void setTarget_sleep_minutes(int target_sleep_minutes) {
        this.target_sleep_minutes = target_sleep_minutes;
    }

    public void setTarget_steps(int target_steps) {
        this.target_steps = target_steps;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Labelled with the table name, leaves out id, and quotes name, birthday, email and phone,
        // e.g. a default instance gives ht_user_info{name='null', sex=0, height=0, ...}.
        return "ht_user_info{" +
                "name='" + name + '\'' +
                ", sex=" + sex +
                ", height=" + height +
                ", weight=" + weight +
                ", target_steps=" + target_steps +
                ", target_distance=" + target_distance +
                ", target_calorie=" + target_calorie +
                ", target_sleep_minutes=" + target_sleep_minutes +
                ", sport_time=" + sport_time +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
