/*
 * Converts name strings to company ID strings and company IDs to city names, and tests whether a
 * state string falls in an accepted set. Each lookup is an exact, case-sensitive equals chain with
 * a fallback: unknown names give "1", and unknown IDs give the same city as "1".
 */
package com.obnezo.client.train.Util;

public class DrivingUtils {
	
	/**
	 * A null name throws NullPointerException; IDs "15" and "16" have cities below, but no name
	 * here produces them.
	 */
	public static String getCompanyId(String CompanyName)
	{
		String CompanyId = "1";
    
		if(CompanyName.equals("深港"))
		{
			CompanyId = "1";
		}
		else if(CompanyName.equals("东莞广仁"))
		{
			CompanyId = "2";
		}
		else if(CompanyName.equals("港安"))
		{
			CompanyId = "6";
		}
		else if(CompanyName.equals("广仁陪驾"))
		{
			CompanyId = "7";
		}
		
		else if(CompanyName.equals("福华"))
		{
			CompanyId = "9";
		}
		
		else if(CompanyName.equals("肇庆"))
		{
			CompanyId = "10";
		}
		else if(CompanyName.equals("阳江"))
		{
			CompanyId = "11";
		}
		else if(CompanyName.equals("兰州"))
		{
			CompanyId = "12";
		}
		else if(CompanyName.equals("重庆凯旋"))
		{
			CompanyId = "14";
		}
		
		return CompanyId;
	}
	/**
	 * 根据驾校Id获取城市
	 */
	public static String getCityByCompanyId(String CompanyId)
	{
		String City = "深圳";
		if(CompanyId.equals("1") || CompanyId.equals("6") || CompanyId.equals("7"))
		{
			City = "深圳";
		}	
		else if(CompanyId.equals("9"))
		{
			City = "广州";
		}
		else if(CompanyId.equals("2"))
		{
			City = "东莞";
		}
		else if(CompanyId.equals("10"))
		{
			City = "肇庆";
		}
		else if(CompanyId.equals("11"))
		{
			City = "阳江";
		}
		else if(CompanyId.equals("12"))
		{
			City = "兰州";
		}
		else if(CompanyId.equals("14"))
		{
			City = "重庆";
		}
		else if(CompanyId.equals("15"))
		{
			City = "成都";
		}
		else if(CompanyId.equals("16"))
		{
			City = "惠州";
		}
		return City;
	}
	
	
	/**
	 * 获取状态
	 */
	public static boolean getStudentState(String CompanyId,String State)
	{
		// Six states are accepted for any company, and two more only when CompanyId is "2". State
		// is trimmed first, so surrounding spaces still match, while a null State throws.
		boolean StradeState = false;
		String trimmedState = State.trim();
		if(trimmedState.equals("已学科未科目二5项") || trimmedState.equals("已科目二5项未长训") || trimmedState.equals("已科目二5项未路考") || trimmedState.equals("已长训未路考")) 
		{
			StradeState = true;
		}
		else if(trimmedState.equals("已学科未科目二") || trimmedState.equals("已科目二未路考")) 
		{
			StradeState = true;
		}
		else
		{
			//CompanyId 为 2 时的特殊状态补充判断
			if(CompanyId.equals("2"))
			{
				if(trimmedState.equals("已5选5未长训")){
					StradeState = true;
				}
				else if(trimmedState.equals("已5选5未路考")){
					StradeState = true;
				}
			}
		}
		return StradeState;
	}
}
