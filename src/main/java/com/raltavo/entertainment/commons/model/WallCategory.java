/*
 * Wallpaper category created through newCategory(id, name), with Gson type tokens for one item or
 * a list and a toString that emits JSON.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class WallCategory extends AbsCategory
{
	
	/**
	 * The private constructor leaves newCategory as the public way to create one, though Gson's
	 * reflection can still instantiate it.
	 */
	private WallCategory()
	{
		super();
	}
	
	public static Type getListType()
	{
		return new TypeToken <List <WallCategory>>() {}.getType();
	}
	
	public static Type getType()
	{
		return new TypeToken <WallCategory>() {}.getType();
	}
	
	private static WallCategory newCategory()
	{
		return new WallCategory();
	}
	
	public static WallCategory newCategory( String id, String name )
	{
		return newCategory().id( id ).name( name );
	}
	
	/**
	 * Covariant overrides of AbsCategory's id and name let the chain in newCategory return
	 * WallCategory without a cast.
	 */
	@Override
	public WallCategory id( String id )
	{
		setId( id );
		return this;
	}
	
	@Override
	public WallCategory name( String name )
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
