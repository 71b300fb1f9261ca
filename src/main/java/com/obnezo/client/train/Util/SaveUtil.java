/*
 * Reads and writes the Current_AreaOrganId string in a private SharedPreferences file; the getter
 * returns an empty string until a value has been saved.
 */
package com.obnezo.client.train.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SaveUtil extends Activity
{

	private static String ShareName = "TraingConfig";

	public static String getCurrentAreaOrganId(Context context)
	{
		return context.getSharedPreferences(ShareName, Context.MODE_PRIVATE).getString("Current_AreaOrganId", "");
	}

	public static void setCurrentAreaOrganId(String areaorganid, Context context)
	{
		SharedPreferences.Editor sharedata = context.getSharedPreferences(ShareName, 0).edit();
		sharedata.putString("Current_AreaOrganId", areaorganid);
		sharedata.commit();
	}

}
