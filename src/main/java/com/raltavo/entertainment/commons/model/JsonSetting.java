/*
 * Gson target for the settings document: one shared CommonInfo plus a list of per-country ring
 * settings under the ServerInfo key, with getType giving the type to pass to Gson.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Common setting
 *
 */
public class JsonSetting
{
	private CommonInfo				commonInfo;
	private List <RingSettings>		ServerInfo;
	
	public static Type getType()
	{
		return new TypeToken <JsonSetting>() {}.getType();
	}
	
	public CommonInfo getCommonInfo()
	{
		return commonInfo;
	}
	
	public List <RingSettings> getServerInfo()
	{
		return ServerInfo;
	}
	
}
