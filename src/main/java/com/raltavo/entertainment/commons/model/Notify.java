/*
 * Represents one notification record with an id, name, type, description, target countries and
 * timing. It can be copied with the copy constructor, changed through chained setters and printed
 * as JSON by toString; type starts as "normal" and both time fields start as empty strings.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Notify
{
	private String	countries;
	private String	description;
	private String	id;
	private String	name;
	private String	objectId;
	private String	time		= "";
	private String	timeOrigin	= "";
	private String	type		= "normal";
	
	public Notify()
	{
		super();
	}
	
	/**
	 * Copies every field except timeOrigin, which stays empty; a null source leaves all the
	 * defaults in place.
	 */
	public Notify( Notify o )
	{
		super();
		if ( o != null )
		{
			setId( o.getId() );
			setType( o.getType() );
			setDescription( o.getDescription() );
			setObjectId( o.getObjectId() );
			// The countries field is read through getCountry, the only getter whose name differs
			// from its field.
			setCountries( o.getCountry() );
			setTime( o.getTime() );
			setName( o.getName() );
		}
	}
	
	public static Type getFlType()
	{
		return new TypeToken <Notify>() {}.getType();
	}
	
	public String getCountry()
	{
		return countries;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getObjectId()
	{
		return objectId;
	}
	
	public String getTime()
	{
		return time;
	}
	
	public String getTimeOrigin()
	{
		return timeOrigin;
	}
	
	public String getType()
	{
		return type;
	}
	
	public Notify setCountries( String countries )
	{
		this.countries = countries;
		return this;
	}
	
	public Notify setDescription( String desc )
	{
		description = desc;
		return this;
	}
	
	public Notify setId( String id )
	{
		this.id = id;
		return this;
	}
	
	public Notify setName( String name )
	{
		this.name = name;
		return this;
	}
	
	public Notify setObjectId( String objectId )
	{
		this.objectId = objectId;
		return this;
	}
	
	public Notify setTime( String time )
	{
		this.time = time;
		return this;
	}
	
	public Notify setTimeOrigin( String t )
	{
		timeOrigin = t;
		return this;
	}
	
	public Notify setType( String type )
	{
		this.type = type;
		return this;
	}
	
	@Override
	public String toString()
	{
		// Serializes with a fresh Gson and the explicit Notify type, so field names such as
		// countries become the JSON keys.
		return new Gson().toJson( this, getFlType() );
	}
}
