/*
 * Gson target for the default wallpaper data: getType supplies the reflected type, and the
 * capitalized field matches a ServerInfo key under Gson's default naming.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DefaultWallJson
{
	private List <WallSettings>	ServerInfo;
	
	public static Type getType()
	{
		return new TypeToken <DefaultWallJson>() {}.getType();
	}
	
	public List <WallSettings> getServerInfo()
	{
		return ServerInfo;
	}
}
