/*
 * Records progress toward one target for a given time type and sport type, kept as a separate
 * numerator and denominator. It is Serializable with int-only fields, the four-argument
 * constructor fills all of them, and setters can change any of them later.
 */
package com.dorlebex.hitcommon.model;

import java.io.Serializable;

/**
 * 目标
 */
public class SportAchiveModel implements Serializable {
	int timeType; // 时间类型
	int sportType; // 运动类型
	int progress;
	/**
	 * No ratio is computed here, so a target of 0 is accepted and stored as is; progress 3 with
	 * target 5 stays as the two ints 3 and 5.
	 */
	int target;

	/**
	 * 原始构造函数
	 * 
	 * @param timeType
	 *            时间类型
	 * @param sportType
	 *            运动类型
	 * @param progress
	 *            目标分子
	 * @param target
	 *            目标分母
	 */

	public SportAchiveModel(int timeType, int sportType, int progress, int target) {
		this.timeType = timeType;
		this.sportType = sportType;
		this.progress = progress;
		this.target = target;
	}

	public int getProgress() {
		return progress;
	}

	public int getSportType() {
		return sportType;
	}

	public int getTarget() {
		return target;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	@Override
	public String toString() {
		return "SportAchiveModel{" +
				"timeType=" + timeType +
				", sportType=" + sportType +
				", progress=" + progress +
				", target=" + target +
				'}';
	}
}
