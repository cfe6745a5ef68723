/*
 * Carries the display data for one task entry: a picture, a name, a remark, an Android-side link
 * and an award text, all as Strings with plain accessors.
 */
package com.quarafen.model;

public class Task_Bean {
	private String taskPic;
	private String taskName;
	private String remark;
	private String linkPhoneAndroid;
	private String awardStr;
	public final String getTaskPic() {
		return taskPic;
	}
	public final void setTaskPic(String taskPic) {
		this.taskPic = taskPic;
	}
	public final String getTaskName() {
		return taskName;
	}
	public final void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public final String getRemark() {
		return remark;
	}
	public final void setRemark(String remark) {
		this.remark = remark;
	}
	public final String getLinkPhoneAndroid() {
		return linkPhoneAndroid;
	}
	public final void setLinkPhoneAndroid(String linkPhoneAndroid) {
		this.linkPhoneAndroid = linkPhoneAndroid;
	}
	public final String getAwardStr() {
		return awardStr;
	}
	public final void setAwardStr(String awardStr) {
		this.awardStr = awardStr;
	}
	/**
	 * Lists the five fields in declaration order. Unset fields print as "null" because string
	 * concatenation converts null references to that text.
	 */
	@Override
	public String toString() {
		return "Task_Bean [taskPic=" + taskPic + ", taskName=" + taskName + ", remark=" + remark
				+ ", linkPhoneAndroid=" + linkPhoneAndroid + ", awardStr=" + awardStr + "]";
	}
	
	
	
	
}
