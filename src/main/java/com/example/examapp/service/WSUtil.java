/*
 * Supplies server paths and the names of remote operations. Most methods return a bare operation
 * name that a caller sends as the "method" query parameter to selfServerPath. MyAudioSystem_Proc,
 * Add_Exam_Score_new and Add_Exam_Score_new2 instead return a full partner URL built by
 * createCarLineSelfWS.
 */
package com.example.examapp.service;

/**
 * desc:web service control util
 */
public class WSUtil {
	/**
	 * Copied from WSUrl when WSUtil is first loaded, so a later reassignment of WSUrl.TestPath
	 * does not reach this field.
	 */
	public static String selfServerPath = WSUrl.TestPath;
	public static String carlineServerPath = WSUrl.CarLinePath;

	// 本地服务器的URL
	private static String createSelfWS(String serverName) {
		// serverName is appended straight after the base path with no separator, so any needed
		// slash must come from the name.
		StringBuilder buffer = new StringBuilder();
		buffer.append(selfServerPath);
		buffer.append(serverName);
		return buffer.toString();
	}

	// 合作方WebService
	private static String createCarLineSelfWS(String methodName) {
		// CarLinePath already ends in a slash, so "webService.asmx/" follows it directly, and the
		// method name ends the path.
		StringBuilder buffer = new StringBuilder();
		buffer.append(carlineServerPath);
		buffer.append("webService.asmx/");
		buffer.append(methodName);

		return buffer.toString();
	}

	// 获取城市ID
	public static String User_getCityId() {
		return "User_getCityId";
	}

	// 科目二
	public static String getInit_getSubjectTwoData() {
		return "Init_getSubjectTwoData";
	}

	// 科目三
	public static String getInit_getSubjectThreeData() {
		return "Init_getSubjectThreeData";
	}

	// 音效记录接口地址
	public static String MyAudioSystem_Proc() {
		return createCarLineSelfWS("MyAudioSystem_Proc");
	}

	// 获取用户城市信息
	public static String User_getUserCityId() {
		return "User_getUserCityId";
	}

	// 同步收藏数据
	public static String Sync_updateCollection() {
		return "Sync_updateCollection";
	}

	// 检查收藏有没有需要同步的数据
	public static String Check_collectionIsSync() {
		return "Check_collectionIsSync";
	}

	// 检查错题有没有需要同步的数据
	public static String Check_errIsSync() {
		return "Check_errIsSync";
	}

	// 错题同步
	public static String Sync_updateErr() {
		return "Sync_updateErr";
	}
	
	public static String User_removeError() {
		return "User_removeError";
	}
	
	public static String User_removeCollection() {
		return "User_removeCollection";
	}
	
	

	// 检查试题有没有需要同步的数据
	public static String Check_paperIs() {
		return "Check_paperIs";
	}
	// 获取试题
	public static String Sync_getPaper() {
		return "Sync_getPaper";
	}
	// 上传正式考试结果
	public static String Sync_putPaper() {
		return "Sync_putPaper";
	}
	// 提交考试成绩
	public static String Add_Exam_Score_new(){
		return createCarLineSelfWS("Add_Exam_Score_new");
	}
	
	public static String Add_Exam_Score_new2(){
		return createCarLineSelfWS("Add_Exam_Score_new2");
	}
	
	public static String Check_recordIs() {
		return "Check_recordIs";
	}

	public static String Sync_getGenerate() {
		return "Sync_getGenerate";
	}
	public static String Sync_getQuestion() {
		return "Sync_getQuestion";
	}
}
