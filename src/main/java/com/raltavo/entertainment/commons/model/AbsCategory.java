package com.raltavo.entertainment.commons.model;

/**
 * A category of the server's lists (ringtones or wallpapers): an id and a display name. The
 * subclasses return themselves from id() and name() so calls can be chained.
 */
public abstract class AbsCategory
{
	/**
	 * Private, so subclasses reach them only through setId and setName.
	 */
	private String	id;
	private String	name;
	
	public abstract AbsCategory id( String id );
	
	public abstract AbsCategory name( String name );
	
	public void setId( String id )
	{
		this.id = id;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
}
