/*
 * Wraps a server response: a list of data items plus status and message strings. Gson needs the
 * full generic type to build the items, so callers get it from getType with the item class before
 * parsing, then read the items through getData.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ObjectJson <T>
{
	private List <T>	data;
	private String		message;
	private String		status;
	
	/**
	 * A TypeToken over a type variable cannot capture the class at runtime, so each supported
	 * class gets its own literal token; Collection here is this package's class, since
	 * java.util.Collection is not imported. Any other class yields ObjectJson<?>, whose items Gson
	 * leaves as its generic maps.
	 */
	public static Type getType( Class <?> clazz )
	{
		if ( clazz == Ringtone.class )
		{
			return new TypeToken <ObjectJson <Ringtone>>() {}.getType();
		}
		else if ( clazz == RingCategory.class )
		{
			return new TypeToken <ObjectJson <RingCategory>>() {}.getType();
		}
		else if ( clazz == Collection.class )
		{
			return new TypeToken <ObjectJson <Collection>>() {}.getType();
		}
		else if ( clazz == WallCategory.class )
		{
			return new TypeToken <ObjectJson <WallCategory>>() {}.getType();
		}
		else if ( clazz == Wallpaper.class )
		{
			return new TypeToken <ObjectJson <Wallpaper>>() {}.getType();
		}
		else if ( clazz == RingSettings.class )
		{
			return new TypeToken <ObjectJson <RingSettings>>() {}.getType();
		}
		else if ( clazz == Notify.class )
		{
			return new TypeToken <ObjectJson <Notify>>() {}.getType();
		}
		else if ( clazz == MoreApp.class )
		{
			return new TypeToken <ObjectJson <MoreApp>>() {}.getType();
		}
		else if ( clazz == JsonSetting.class )
		{
			return new TypeToken <ObjectJson <JsonSetting>>() {}.getType();
		}
		return new TypeToken <ObjectJson <?>>() {}.getType();
	}
	
	public List <T> getData()
	{
		// A missing data array gives a fresh empty list on each call, so items added to it are not
		// kept; use setData to store a list.
		return data == null ? new ArrayList <T>() : data;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public void setData( List <T> data )
	{
		this.data = data;
	}
	
}
