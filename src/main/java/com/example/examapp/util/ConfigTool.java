/*
 * Reads values from the application's manifest meta-data, and returns fixed app key and secret
 * strings. getMainKey looks up the running package by its own name, while GetValue always queries
 * the package "com.example.examapp".
 */
package com.example.examapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ConfigTool {
	
	public static String getMainKey(Context ctx, String KeyName){
		  //获取包管理器
	    PackageManager pm=ctx.getPackageManager();
	    //获取应用信息
	    ApplicationInfo appInfo;
	    try {
	        appInfo = pm.getApplicationInfo(
	        		ctx.getPackageName(),
	                PackageManager.GET_META_DATA);
	        Bundle bd = appInfo.metaData;
	        // An application with no meta-data block gives "" rather than failing.
	        if (bd == null) {
	        	return "";
	        }
	        // toString turns any meta-data type into text, so an integer value 5 comes back as
	        // "5".
	        String msg=bd.get(KeyName).toString();
	        return msg;      
	    } catch (PackageManager.NameNotFoundException e) {	        
	        return "";
	    }  
	}
	
	public static String GetValue(Context context, String key_data)
	{
		ApplicationInfo appInfo = null;
		if(context != null)
		{
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						"com.example.examapp", PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Bundle.getString returns only String values, so a numeric meta-data entry comes back as
		// null here, unlike getMainKey.
		String value = appInfo.metaData.getString(key_data);
		return value;
	}
	
	public static String getAPPKey(){
		return "YOUR_APP_KEY";
	}
	
	public static String getAPPSecret(){
		return "YOUR_APP_SECRET";
	}
}
