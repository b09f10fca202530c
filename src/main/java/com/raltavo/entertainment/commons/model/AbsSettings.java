/*
 * Holds a country and page id shared by settings subclasses; only the country has a setter.
 */
package com.raltavo.entertainment.commons.model;

public class AbsSettings
{
	private String	country;
	private String	pageId;
	
	public String getCountry()
	{
		return country;
	}
	
	public String getPageId()
	{
		return pageId;
	}
	
	public void setCountry( String country )
	{
		this.country = country;
	}
}
