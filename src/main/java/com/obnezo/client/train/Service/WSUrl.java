/*
 * Public static, non-final strings holding base web addresses for several backends, any of which
 * can be reassigned at run time; all but CommunityPath end in a slash so paths can be appended.
 */
package com.obnezo.client.train.Service;

public class WSUrl {
		public static String TestPath = "http://host1.example/";
		public static String CarLinePath="http://host2.example/";
		/**
		 * The student path uses the same host as CarLinePath.
		 */
		public static String CarLinePath_stu = "http://host2.example/";

		public static String CarManagerPath = "http://host3.example/";
		
		//以下为教练登陆地址-----包括教练端和客户端请求地址

		public static String CarlineCoachPath = "http://host4.example/";//主平台使用地址
		public static String CarlineCoachPath_PJ = "http://host5.example/";
		public static String CarlineCoachPath_GR = "http://host6.example/";

		public static String CarlineCoachPath_FH = "http://host7.example/";
		public static String CarlineCoachPath_LZ= "http://host8.example/";
		public static String CarlineCoachPath_YJ = "http://host9.example/";	
		
		public static String CarlineCoachPath_GA = "http://host10.example/";
		
		public static String CarlineCoachPath_ZQ = "http://host11.example/";
		
		/**
		 * Same host as CarlineCoachPath_PJ, but on port 8055.
		 */
		public static String CarlineCoachPath_KX = "http://host5.example:8055/";
		
		public static String CarlineCoachPath_CD = "http://host12.example/";
		
		public static String CarlineCoachPath_HZ = "http://host13.example/";

		/**
		 * Unlike the other entries, this is a full endpoint path rather than a base address.
		 */
		public static String CommunityPath = "http://host14.example/index.php/Home/User/app_login";	
}
