/*
 * Describes one promoted app entry with an id, a title, a link and an image link, parsed by Gson
 * through getType.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MoreApp
{
	private String	link;
	private String	linkImage;
	private String	title;
	private String	Id;
	
	public static Type getType()
	{
		return new TypeToken <MoreApp>() {}.getType();
	}
	
	public String getId()
	{
		return Id;
	}
	
	/**
	 * Gson reads and writes the fields, not these accessors, so the m-prefixed names have no
	 * effect on the JSON keys.
	 */
	public String getmLink()
	{
		return link;
	}
	
	public String getmLinkImage()
	{
		return linkImage;
	}
	
	public String getmTilte()
	{
		return title;
	}
	
	public void setId( String id )
	{
		Id = id;
	}
	
	public void setmLink( String link )
	{
		this.link = link;
	}
	
	public void setmLinkImage( String linkImage )
	{
		this.linkImage = linkImage;
	}
	
	public void setmTilte( String title )
	{
		this.title = title;
	}
}
