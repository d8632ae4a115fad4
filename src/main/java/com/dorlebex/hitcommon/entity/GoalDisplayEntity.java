/*
 * Immutable holder for one goal row: three values fixed at construction and read through getters,
 * with no validation or formatting applied here.
 */
package com.dorlebex.hitcommon.entity;

/** A goal row: its description, its progress text and the sport type. */
public class GoalDisplayEntity {
    private final String enterText;
    private final String content;
    private final int sportType;

    public GoalDisplayEntity(String enterText, String content, int sportType) {
        this.enterText = enterText;
        this.content = content;
        this.sportType = sportType;
    }

    public String getEnterText() {
        return enterText;
    }

    public String getContent() {
        return content;
    }

    public int getSportType() {
        return sportType;
    }
}
