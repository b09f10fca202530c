/*
 * Stores seven integer icon ids for display. The identifying id is fixed by the constructor, and
 * the six others are assigned afterwards through setters that return this, so a caller builds one
 * in a single chained expression.
 */
package com.raltavo.entertainment.commons.model;

public class IconStatus
{
	private int	iconDownload;
	private int	iconFavorite;
	private int	iconNormal;
	private int	iconPlaying;
	private int	iconPlayingBig;
	private int	iconRingtone;
	private int	idIcon;
	
	/**
	 * No setter exists for idIcon; any other id whose setter is never called reads back as 0.
	 */
	public IconStatus( int idIcon )
	{
		super();
		this.idIcon = idIcon;
	}
	
	public int getIconDownload()
	{
		return iconDownload;
	}
	
	public int getIconFavorite()
	{
		return iconFavorite;
	}
	
	public int getIconNormal()
	{
		return iconNormal;
	}
	
	public int getIconPlaying()
	{
		return iconPlaying;
	}
	
	public int getIconPlayingBig()
	{
		return iconPlayingBig;
	}
	
	public int getIconRingtone()
	{
		return iconRingtone;
	}
	
	public int getIdIcon()
	{
		return idIcon;
	}
	
	public IconStatus setIconDownload( int iconDownload )
	{
		this.iconDownload = iconDownload;
		return this;
	}
	
	public IconStatus setIconFavorite( int iconFavorite )
	{
		this.iconFavorite = iconFavorite;
		return this;
	}
	
	public IconStatus setIconNormal( int iconNormal )
	{
		this.iconNormal = iconNormal;
		return this;
	}
	
	public IconStatus setIconPlaying( int iconPlaying )
	{
		this.iconPlaying = iconPlaying;
		return this;
	}
	
	public IconStatus setIconPlayingBig( int iconPlayingBig )
	{
		this.iconPlayingBig = iconPlayingBig;
		return this;
	}
	
	public IconStatus setIconRingtone( int iconRingtone )
	{
		this.iconRingtone = iconRingtone;
		return this;
	}
	
}
