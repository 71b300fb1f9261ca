/*
 * Carries one evaluation record with the same coach, student, hour and car fields as
 * CoachEvaluateModel, including the nested CoachEvaluateItem list. It lacks that class's public
 * fid, name, id and type fields. It only holds values: setters store them and getters return them,
 * with nothing checked or computed. A field never set reads as null, false or 0.
 */
package com.obnezo.client.train.Model;

import java.util.ArrayList;
import java.util.List;

public class CoachEvaluateTeachearModel {
	/**
	 * These public fields also have matching getters and setters, so writing either way changes
	 * the same value.
	 */
	public String PlanDate;
	public String Hours;
	public String FuDong;
	public String WaiXueShi;
	public String KaoXueshi;
	/**
	 * A new instance holds false here until setIsSel is called.
	 */
	private boolean IsSel; //是否是已评
	public String StuName;
	public String StuID;
	private String Cid;   //教练id
	private String Fid ;   //教练父类id                                             
	private String Name ;   //教练名称

	public String getMasterdegree() {
		return Masterdegree;
	}
	public void setMasterdegree(String masterdegree) {
		Masterdegree = masterdegree;
	}
	public String getBZktypeName() {
		return BZktypeName;
	}
	public void setBZktypeName(String bZktypeName) {
		BZktypeName = bZktypeName;
	}
	private String BZktypeName ;   //是否考车


	private String Masterdegree; //掌握度
	
	/**
	 * A new instance holds 0 here, outside the listed codes, until setFlag runs.
	 */
	private int Flag ;   //1、全部 2、已评 3、未评

	public String getCodeID() {
		return CodeID;
	}
	public void setCodeID(String codeID) {
		CodeID = codeID;
	}
	private String CodeID;   //编码
	
	public String getCid() {
		return Cid;
	}
	public void setCid(String xid) {
		Cid = xid;
	}
	public String getFid() {
		return Fid;
	}
	public void setFid(String fid) {
		Fid = fid;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getFlag() {
		return Flag;
	}
	public void setFlag(int falg) {
		Flag = falg;
	}
	public String getCarCount() {
		return CarCount;
	}
	public void setCarCount(String carCount) {
		CarCount = carCount;
	}
	public String getCarJuLi() {
		return CarJuLi;
	}
	public void setCarJuLi(String carJuLi) {
		CarJuLi = carJuLi;
	}
	public String getCarHeGe() {
		return CarHeGe;
	}
	public void setCarHeGe(String carHeGe) {
		CarHeGe = carHeGe;
	}
	private String CarCount ;   //车辆总数
	private String CarJuLi ;   //远处距离
	private String CarHeGe ;   //合格率

	/**
	 * The list starts empty, so a new instance never returns null from getCoachitemlist. The
	 * getter returns this live list, so changes made through it show in the model. The setter
	 * stores the given reference as is, and null is accepted.
	 */
	private List<CoachEvaluateItem> coachitemlist = new ArrayList<CoachEvaluateItem>();  

	public List<CoachEvaluateItem> getCoachitemlist() {
		return coachitemlist;
	}
	public void setCoachitemlist(List<CoachEvaluateItem> coachitemlist) {
		this.coachitemlist = coachitemlist;
	}
	public boolean isIsSel() {
		return IsSel;
	}
	public void setIsSel(boolean isSel) {
		IsSel = isSel;
	}
	public String getStuID() {
		return StuID;
	}
	public void setStuID(String stuID) {
		StuID = stuID;
	}
	public String getStuName() {
		return StuName;
	}
	public void setStuName(String stuName) {
		StuName = stuName;
	}
	public String getPlanDate() {
		return PlanDate;
	}
	public void setPlanDate(String planDate) {
		PlanDate = planDate;
	}
	public String getHours() {
		return Hours;
	}
	public void setHours(String hours) {
		Hours = hours;
	}
	public String getFuDong() {
		return FuDong;
	}
	public void setFuDong(String fuDong) {
		FuDong = fuDong;
	}
	public String getWaiXueShi() {
		return WaiXueShi;
	}
	public void setWaiXueShi(String waiXueShi) {
		WaiXueShi = waiXueShi;
	}
	public String getKaoXueshi() {
		return KaoXueshi;
	}
	public void setKaoXueshi(String kaoXueshi) {
		KaoXueshi = kaoXueshi;
	}
	/**
	 * The field names here are lowercase, unlike CoachEvaluateModel, but the accessor names match.
	 * Code calls getStandardHour and getRealHour the same way on either class. Both values are
	 * text and must be parsed before any arithmetic.
	 */
	private String standardHour;
	private String realHour;
	public String getStandardHour() {
		return standardHour;
	}
	public void setStandardHour(String standardHour) {
		this.standardHour = standardHour;
	}
	public String getRealHour() {
		return realHour;
	}
	public void setRealHour(String realHour) {
		this.realHour = realHour;
	}
	
}
