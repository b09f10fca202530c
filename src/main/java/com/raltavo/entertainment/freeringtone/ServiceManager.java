/*
 * Boot receiver that starts the notification work after the device powers on: a plain service
 * below API 23, and a scheduled job from API 23 on. Any exception, including one from a missing
 * action, is logged rather than thrown.
 */
package com.raltavo.entertainment.freeringtone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceManager extends BroadcastReceiver
{
	private final String bootActions; 
	
	public ServiceManager()
	{
		// Both boot actions are lower-cased into one string; the received action is lower-cased
		// too and matched as a substring of it.
		bootActions = (Intent.ACTION_BOOT_COMPLETED + " " + "android.intent.action.QUICKBOOT_POWERON").toLowerCase();
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			//init AppPrefs
			if (AppPrefs.getInstance() == null) AppPrefs.init(context.getApplicationContext(), MainApplication.getPrefsName());
			
			String action = intent.getAction().toLowerCase();
			if (bootActions.contains(action))
			{
				//Start service
				if (Build.VERSION.SDK_INT < 23) context.startService(new Intent(context, NotificationService.class));
				else NotifyHelper.startServiceJob(context);
			}
		}
		catch (Exception ex)
		{
			AppHelper.logException(new ServiceException("start service error", ex));
		}
	}
}
