/*
 * Holds one handling record for a complaint or suggestion: who handled it, when, in what state,
 * the opinion and a remark. All values are strings, stored and returned unchanged.
 */
package com.obnezo.client.train.Model;

public class ComplaintAdviceDetailBean {// 投诉建议信息Bean
	/**
	 * DWID is stored and returned as an opaque string; nothing in this class reads meaning into
	 * it.
	 */
	private String DWID;
	private String handleEmpName;// 处理人
	/**
	 * handleTime is kept as text, so any date parsing or sorting is left to the caller.
	 */
	private String handleTime;// 处理时间
	private String handleState;// 处理状态
	private String handleOpinion;// 处理意见
	private String remark;// 备注

	public String getDWID() {
		return DWID;
	}

	public void setDWID(String dWID) {
		DWID = dWID;
	}

	public String getHandleEmpName() {
		return handleEmpName;
	}

	public void setHandleEmpName(String handleEmpName) {
		this.handleEmpName = handleEmpName;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getHandleState() {
		return handleState;
	}

	public void setHandleState(String handleState) {
		this.handleState = handleState;
	}

	public String getHandleOpinion() {
		return handleOpinion;
	}

	public void setHandleOpinion(String handleOpinion) {
		this.handleOpinion = handleOpinion;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
