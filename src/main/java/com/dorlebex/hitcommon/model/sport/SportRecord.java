/*
 * Holds a kind code, a title, a step count and a total. No constructor is declared, so all four
 * start at 0 or "" until their setters run, and nothing ties step to total, so step may exceed it.
 */
package com.dorlebex.hitcommon.model.sport;

public class SportRecord {
    int kind = 0;
    String title = "";
    int step = 0;
    int total = 0;

    public int getTotal() {
        return total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
