package com.obnezo.client.train.Service;

import com.lidroid.xutils.http.RequestParams;
import com.yin.common.library.IServiceCallBack;

/**
 * 问卷调查: whether a student has a questionnaire to fill in on the school's questionnaire site
 * (the pages MainFrameActivity and UserCenterFragment open). The reply's "code" is 1 when one is
 * waiting.
 */
public class QuestionnaireService extends BaseService {
	public static String QuestionnairePath = "http://www.drivingschool.example/index.php/Mobile/QuestionnaireApp/";

	public void isDoQuestion(String company, String stuId, String mobile, IServiceCallBack callBack) {
		String url = QuestionnairePath + "isDoQuestion";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("company_id", company);
		params.addQueryStringParameter("stu_id", stuId);
		params.addQueryStringParameter("phone", mobile);
		doPost(url, params, callBack);
	}
}
