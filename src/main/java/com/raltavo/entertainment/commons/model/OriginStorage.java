/*
 * Holds storage origin settings read by Gson: a supported folder, a language and two storage
 * addresses, with toString producing the JSON form.
 */
package com.raltavo.entertainment.commons.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OriginStorage
{
	private String	folderSupport;
	private String	lang;
	private String	storageNCVN;
	private String	storageOrigin;
	
	public static Type getType()
	{
		return new TypeToken <OriginStorage>() {}.getType();
	}
	
	public String getFolderSupport()
	{
		return folderSupport;
	}
	
	public String getLang()
	{
		// TextUtils.isEmpty treats null and "" alike, so either one returns "en_OT".
		return TextUtils.isEmpty( lang ) ? "en_OT" : lang;
	}
	
	public String getStorageNCVN()
	{
		return storageNCVN;
	}
	
	public String getStorageOrigin()
	{
		return storageOrigin;
	}
	
	@Override
	public String toString()
	{
		return new Gson().toJson( this, getType() ).toString();
	}
	
}
