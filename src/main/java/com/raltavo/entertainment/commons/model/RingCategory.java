/*
 * Ring category created through newCategory(id, name), with Gson type helpers for parsing one item
 * or a list, and JSON output from toString.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RingCategory extends AbsCategory
{
	
	/**
	 * Private, so code outside the class creates instances only through newCategory; Gson can
	 * still build one reflectively.
	 */
	private RingCategory()
	{
		super();
	}
	
	public static Type getListType()
	{
		return new TypeToken <List <RingCategory>>() {}.getType();
	}
	
	public static Type getType()
	{
		return new TypeToken <RingCategory>() {}.getType();
	}
	
	private static RingCategory newCategory()
	{
		return new RingCategory();
	}
	
	public static RingCategory newCategory( String id, String name )
	{
		return newCategory().id( id ).name( name );
	}
	
	/**
	 * These overrides return RingCategory instead of the base type, which keeps chains such as
	 * newCategory().id(id).name(name) typed.
	 */
	@Override
	public RingCategory id( String id )
	{
		setId( id );
		return this;
	}
	
	@Override
	public RingCategory name( String name )
	{
		setName( name );
		return this;
	}
	
	@Override
	public String toString()
	{
		return new Gson().toJson( this, getType() );
	}
}
