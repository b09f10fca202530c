/*
 * Bundles per-app configuration: the app version and config id, an icon set, notification channel
 * and job class names, a preferences name, and default data file names for ring and wall content.
 * Every setter returns this, so an instance is built in one chained expression and then only read
 * through the getters.
 */
package com.raltavo.entertainment.commons.model;

public class ApplicationInfo
{
	private String		appConfigId;
	private String		appVersion;
	/**
	 * Grouped icon ids, built separately through IconStatus's own chained setters.
	 */
	private IconStatus	iconStatus;
	private String		notifyChanelName;
	private String		notifyJobClassName;
	private String		preferencesName;
	private String		ringDefaultDataFileName;
	private String		wallDefaultDataFileName;
	
	public String getAppConfigId()
	{
		return appConfigId;
	}
	
	public String getAppVersion()
	{
		return appVersion;
	}
	
	public IconStatus getIconStatus()
	{
		return iconStatus;
	}
	
	public String getNotifyChanelName()
	{
		return notifyChanelName;
	}
	
	public String getNotifyJobClassName()
	{
		return notifyJobClassName;
	}
	
	public String getPreferencesName()
	{
		return preferencesName;
	}
	
	public String getRingDefaultDataFileName()
	{
		return ringDefaultDataFileName;
	}
	
	public String getWallDefaultDataFileName()
	{
		return wallDefaultDataFileName;
	}
	
	/**
	 * Setters assign without any validation, so any field left unset reads back as null, including
	 * the icon status.
	 */
	public ApplicationInfo setAppConfigId( String appConfigId )
	{
		this.appConfigId = appConfigId;
		return this;
	}
	
	public ApplicationInfo setAppVersion( String appVersion )
	{
		this.appVersion = appVersion;
		return this;
	}
	
	public ApplicationInfo setIconStatus( IconStatus iconStatus )
	{
		this.iconStatus = iconStatus;
		return this;
	}
	
	public ApplicationInfo setNotifyChanelName( String notifyChanelName )
	{
		this.notifyChanelName = notifyChanelName;
		return this;
	}
	
	public ApplicationInfo setNotifyJobClassName( String notifyJobClassName )
	{
		this.notifyJobClassName = notifyJobClassName;
		return this;
	}
	
	public ApplicationInfo setPreferencesName( String preferencesName )
	{
		this.preferencesName = preferencesName;
		return this;
	}
	
	public ApplicationInfo setRingDefaultDataFileName( String ringDefaultDataFileName )
	{
		this.ringDefaultDataFileName = ringDefaultDataFileName;
		return this;
	}
	
	public ApplicationInfo setWallDefaultDataFileName( String wallDefaultDataFileName )
	{
		this.wallDefaultDataFileName = wallDefaultDataFileName;
		return this;
	}
}
