package com.example.examapp.service;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.obnezo.client.train.Service.BaseService;
import com.yin.common.library.IServiceCallBack;

/**
 * The exam module's server calls. The self server gets the method name in the "method" parameter
 * and answers state 0 on success, its payload in "data" (errmsg "ok"). Add_Exam_Score_new goes to
 * the partner service. A null callback sends the request and ignores the reply.
 */
public class ExamService extends BaseService {

	public ExamService(Context context) {
		mContext = context;
	}

	/** Posts method and the name/value pairs to the self server. */
	private void self(String method, IServiceCallBack callBack, String... nameValues) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("method", method);
		for (int i = 0; i < nameValues.length; i += 2) {
			params.addQueryStringParameter(nameValues[i], nameValues[i + 1]);
		}
		doPost(mContext, WSUtil.selfServerPath, params, callBack);
	}

	// 获取城市ID
	public void User_getCityId(String companyid, IServiceCallBack callBack) {
		self(WSUtil.User_getCityId(), callBack, "companyid", companyid);
	}

	// 用手机号取得(或建立)题库用户，data 里的 user_id 即 uid
	public void User_getUserCityId(String mobile, String companyid, IServiceCallBack callBack) {
		self(WSUtil.User_getUserCityId(), callBack, "mobile", mobile, "companyid", companyid);
	}

	// 收藏: md5 是本地收藏 id 以 "_" 相连后的 MD5
	public void Check_collectionIsSync(String uid, String md5, IServiceCallBack callBack) {
		self(WSUtil.Check_collectionIsSync(), callBack, "uid", uid, "md5", md5);
	}

	public void Sync_updateCollection(String uid, String qids, IServiceCallBack callBack) {
		self(WSUtil.Sync_updateCollection(), callBack, "uid", uid, "question_id", qids);
	}

	// 错题
	public void Check_errIsSync(String uid, String md5, IServiceCallBack callBack) {
		self(WSUtil.Check_errIsSync(), callBack, "uid", uid, "md5", md5);
	}

	public void Sync_updateErr(String uid, String qids, IServiceCallBack callBack) {
		self(WSUtil.Sync_updateErr(), callBack, "uid", uid, "question_id", qids);
	}

	// 成绩: paperids 是本地已有的试卷 id 以 "_" 相连
	public void Check_paperIs(String uid, String paperids, IServiceCallBack callBack) {
		self(WSUtil.Check_paperIs(), callBack, "uid", uid, "paper_id", paperids);
	}

	public void Sync_getPaper(String uid, String pid, IServiceCallBack callBack) {
		self(WSUtil.Sync_getPaper(), callBack, "uid", uid, "paper_id", pid);
	}

	public void Sync_putPaper(String uid, String paperdata, IServiceCallBack callBack) {
		self(WSUtil.Sync_putPaper(), callBack, "uid", uid, "paperdata", paperdata);
	}

	// 题库变更记录: ids 是已处理的记录 id 以 "_" 相连
	public void Check_recordIs(String ids, IServiceCallBack callBack) {
		self(WSUtil.Check_recordIs(), callBack, "ids", ids);
	}

	public void Sync_getGenerate(String val, IServiceCallBack callBack) {
		self(WSUtil.Sync_getGenerate(), callBack, "val", val);
	}

	public void Sync_getQuestion(String val, IServiceCallBack callBack) {
		self(WSUtil.Sync_getQuestion(), callBack, "val", val);
	}

	// 提交考试成绩到合作方后台
	public void Add_Exam_Score_new(String stuid, int subjectType, int score, String useTimeM, String companyid,
			int generate_id, IServiceCallBack callBack) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("StuId", stuid);
		params.addQueryStringParameter("SubjectType", String.valueOf(subjectType));
		params.addQueryStringParameter("Score", String.valueOf(score));
		params.addQueryStringParameter("UseTime", useTimeM);
		params.addQueryStringParameter("CompanyId", companyid);
		params.addQueryStringParameter("GenerateId", String.valueOf(generate_id));
		doPost(mContext, WSUtil.Add_Exam_Score_new(), params, callBack);
	}
}
