/*
 * Holds one points record as five Strings filled through setters.
 */
package com.quarafen.model;

/**
 * One points record; the old system fills value / typeName, the new one score / scoreTypeName.
 */
public class Score_Bean {
	private String addTime;
	/**
	 * Paired with scoreTypeName. On an old system record this pair stays null and value / typeName
	 * hold the data, so display code must pick whichever pair is filled.
	 */
	private String score;
	private String scoreTypeName;
	private String value;
	private String typeName;
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScoreTypeName() {
		return scoreTypeName;
	}
	public void setScoreTypeName(String scoreTypeName) {
		this.scoreTypeName = scoreTypeName;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
