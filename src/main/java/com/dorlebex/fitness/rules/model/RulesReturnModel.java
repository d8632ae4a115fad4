/*
 * A serializable holder for one goal's result: a key, a numeric progress, a week count, a
 * completion flag and an untyped value. The rule fillers set these fields, and callers read them
 * through the getters.
 */
package com.dorlebex.fitness.rules.model;

import java.io.Serializable;

public class RulesReturnModel implements Serializable {
	/**
	 * Set to 1, 2 or 3 by the step, streak and stored-count fillers.
	 */
	int key = 0;
	/**
	 * 运动进度
	 */
	float progress = 0;
	/**
	 * Only filled by the active-days branch of SportGoalRules.
	 */
	int nowWeek = 0;
	/**
	 * 是否达成
	 */
	boolean isCmplete = false;
	/**
	 * Its type depends on the filler: a String array of dates, an Integer count, a Float sync
	 * count or the stored date object.
	 */
	Object value;


	public RulesReturnModel() {
	}

	public RulesReturnModel(int key, float progress, int nowWeek,
							boolean isCmplete) {
		this.key = key;
		this.progress = progress;
		this.nowWeek = nowWeek;
		this.isCmplete = isCmplete;
	}


	public RulesReturnModel(int key, float progress, int nowWeek,
							boolean isCmplete, int i) {
		this.key = key;
		this.progress = progress;
		this.nowWeek = nowWeek;
		this.isCmplete = isCmplete;
		// The int is boxed into an Integer, unlike the other constructors, which leave value null.
		value = i;
	}

	public RulesReturnModel(int key, float progress, boolean isCmplete) {
		this.key = key;
		this.progress = progress;
		this.isCmplete = isCmplete;
	}

	public int getKey() {
		return key;
	}

	public int getNowWeek() {
		return nowWeek;
	}

	public float getProgress() {
		return progress;
	}

	public Object getValue() {
		return value;
	}

	public boolean isCmplete() {
		return isCmplete;
	}

	public void setCmplete(boolean isCmplete) {
		this.isCmplete = isCmplete;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setNowWeek(int nowWeek) {
		this.nowWeek = nowWeek;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
