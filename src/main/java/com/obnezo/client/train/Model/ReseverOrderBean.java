/*
 * Carries one booking order as plain fields with setters, and with getters for the values that are
 * read back; it has no logic of its own. Its fields fall into three groups: request values
 * (StudentID, CoachID, PlanIDS, StartTime, Duration, Lat, Lng), state and amount values (PayState,
 * OrderState, Total, AddTime) and display texts (StateStr, BtnText, BtnTag). Because it is
 * Serializable and every field is a String, int or double, the whole order, display texts
 * included, travels in the extra.
 */
package com.obnezo.client.train.Model;

import java.io.Serializable;

/**
 * A coach booking order with its state texts; its field names are the keys of the AddOrder json.
 * Passed as the "ReseverBean" extra.
 */
public class ReseverOrderBean implements Serializable {
	/**
	 * These three texts are set from outside; nothing in this class derives them from PayState or
	 * OrderState, so they stay as last set when a state changes.
	 */
	private String StateStr;
	private String BtnText;
	private String BtnTag;
	private String OrderCode;
	private int StudentID;
	private int CoachID;
	/**
	 * PlanIDS is held as one String, not a list; any joining of several ids happens outside this
	 * bean.
	 */
	private String PlanIDS;
	private String StartTime;
	private int Duration;
	private String SubjectType;
	private String SubjectContent;
	/**
	 * Lat and Lng are kept as text, so no numeric range is checked here.
	 */
	private String Lat;
	private String Lng;
	private int PayState;
	private int OrderState;
	/**
	 * Total is a double, so an amount such as 0.1 + 0.2 is held as 0.30000000000000004; any
	 * rounding for display is left to the reader.
	 */
	private double Total;
	private String AddTime;
	/**
	 * CompanyID is written through setCompanyId, whose spelling differs from the field's, and it
	 * has no getter.
	 */
	private int CompanyID;
	private String Address;
	private String Remark;
	private String CarNum;
	private String CarType;
	private String CoachName;
	private int StartNum;
	private String InHours;
	private int Timer;
	/**
	 * IsComment and IsSign are int flags rather than booleans, so values other than 0 and 1 can be
	 * stored.
	 */
	private int IsComment;
	private int IsSign;
	private String ShopOrderCode;
	private String IdentityCard;
	private String DeviceType;

	public String getStateStr() {
		return StateStr;
	}

	public void setStateStr(String stateStr) {
		StateStr = stateStr;
	}

	public String getBtnText() {
		return BtnText;
	}

	public void setBtnText(String btnText) {
		BtnText = btnText;
	}

	public String getBtnTag() {
		return BtnTag;
	}

	public void setBtnTag(String btnTag) {
		BtnTag = btnTag;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public void setStudentID(int studentID) {
		StudentID = studentID;
	}

	public void setCoachID(int coachID) {
		CoachID = coachID;
	}

	public void setPlanIDS(String planIDS) {
		PlanIDS = planIDS;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public String getSubjectType() {
		return SubjectType;
	}

	public void setSubjectType(String subjectType) {
		SubjectType = subjectType;
	}

	public void setSubjectContent(String subjectContent) {
		SubjectContent = subjectContent;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public int getPayState() {
		return PayState;
	}

	public void setPayState(int payState) {
		PayState = payState;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public double getTotal() {
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public void setCompanyId(int companyId) {
		CompanyID = companyId;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getCarNum() {
		return CarNum;
	}

	public void setCarNum(String carNum) {
		CarNum = carNum;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public int getStartNum() {
		return StartNum;
	}

	public void setStartNum(int startNum) {
		StartNum = startNum;
	}

	public String getInHours() {
		return InHours;
	}

	public void setInHours(String inHours) {
		InHours = inHours;
	}

	public int getTimer() {
		return Timer;
	}

	public void setTimer(int timer) {
		Timer = timer;
	}

	public int getIsComment() {
		return IsComment;
	}

	public void setIsComment(int isComment) {
		IsComment = isComment;
	}

	public int getIsSign() {
		return IsSign;
	}

	public void setIsSign(int isSign) {
		IsSign = isSign;
	}

	public void setShopOrderCode(String shopOrderCode) {
		ShopOrderCode = shopOrderCode;
	}

	public void setIdentityCard(String identityCard) {
		IdentityCard = identityCard;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
}
