/*
 * Maps state strings to a subject label and to drawable IDs; for each subject, the Ids and
 * ImagesName arrays list the same images in the same order.
 */
package com.obnezo.client.train.Util;

import com.obnezo.client.train.R;

/**
 * 时间调查
 *
 */
public class TimeSurveyUtil {
	
	static public String SubjectTwo = "已学科未科目二5项";
	static public int IdsTwo[] = {R.drawable.subject2_1_5,R.drawable.subject2_4,R.drawable.subject2_6};
	public static  String[] ImagesNameTwo = {"subject2_1_5","subject2_4","subject2_6"};
	
	
	//科目三时间调查
	static public String[] SubjectThree = {"已科目二5项未长训","已长训未路考","已科目二5项未路考"};
	static public int IdsThree[] = {R.drawable.subject3_0_5,R.drawable.subject3_1,R.drawable.subject3_2};
	public static  String[] ImagesNameThree = {"subject3_0_5","subject3_1","subject3_2"};
	
	
	/**获取科目的名称
	 */
	public static String getSubjectName(String State)
	{
		String SubjectName = "科目二";
		if(State.equals(SubjectThree[0])||State.equals(SubjectThree[1])||State.equals(SubjectThree[2]))
		{
			SubjectName = "科目三";
		}
		return SubjectName;
	}
	
	/**
	 * Schedule is 1-based: Schedule 1 picks index 0, and 0 or anything above 3 throws; any State
	 * other than SubjectTwo uses the subject-three images.
	 */
	public static int getImageID(int Schedule,String State)
	{
		if(State.equals(SubjectTwo))
		{
			return IdsTwo[Schedule-1];
		}
		else
		{
			return IdsThree[Schedule-1];
		}
	}
}
