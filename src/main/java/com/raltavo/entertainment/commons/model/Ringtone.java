/*
 * Models one ringtone that is either online, addressed by a url, or downloaded to a local file
 * path, with a display name, play position, duration, favorite flag and display count. Instances
 * come from the newRingtone factories or Gson, since the constructor is private. Identity rests on
 * a lazily cached hash of the url, which getUrl may fill from the file path, so equals, clone and
 * toString all depend on getHash running after the url or file is set.
 */
package com.raltavo.entertainment.commons.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.raltavo.entertainment.freeringtone.AppHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

public class Ringtone
{
	/**
	 * Name to display
	 */
	private String		name			= "";
	private String		title			= "";
	private boolean		online			= true;
	private String		url				= "";		// url đường dẫn online
	private String		file			= "";		// file đường dẫn lưu trữ local
	/**
	 * "-100" marks an unset id; equals ignores id matches while this value holds.
	 */
	private String		id				= "-100";
	private int			hash			= 0;
	private Integer		index			= 0;		// Đánh index thứ tự nhạc chuông
	
	private boolean		isFavorite		= false;
	
	private String		count			= "10";
	private String		countDisplay	= "";
	
	private int			duration		= 0;
	private int			currentPosition	= 0;
	
	private
			Ringtone()
	{
		super();
	}
	
	public static Type getListType()
	{
		return new TypeToken <List <Ringtone>>() {}.getType();
	}
	
	public static Type getType()
	{
		return new TypeToken <Ringtone>() {}.getType();
	}
	
	private static Ringtone newRingtone()
	{
		return new Ringtone();
	}
	
	public static Ringtone newRingtone( String name )
	{
		return newRingtone().name( name );
	}
	
	public static Ringtone newRingtone( String id, String name, String url )
	{
		Ringtone o = newRingtone().id( id ).url( url ).name( name );
		o.online = true;
		return o;
	}
	
	/**
	 * Kiểm tra trên máy có file hay ko
	 */
	public boolean checkDownloadFile()
	{
		// When AppHelper.isEmpty rejects the path, the disk is not checked at all.
		if ( AppHelper.isEmpty( file ) )
		{
			return false;
		}
		else
		{
			if ( new File( file ).exists() )
			{
				return true;
			}
			// A stale path is cleared and the ringtone marked online again, so it is treated as
			// not downloaded from now on.
			file = "";
			isOnline( true );
			return false;
		}
	}
	
	@Override
	public Ringtone clone()
	{
		// isOnline runs before setFile, so a source with a non-empty file always yields an offline
		// clone; index, favorite, counts, duration and position are not copied. The cached hash is
		// copied, so the clone still equals the source even if its url is changed later.
		Ringtone clone = newRingtone( id, name, url ).isOnline( online ).setFile( file );
		clone.hash = getHash();
		return clone;
	}
	
	/**
	 * Nếu có cùng url thì là 1 đối tượng
	 */
	@Override
	public boolean equals( Object object )
	{
		if ( super.equals( object ) )
		{
			return true;
		}
		if ( object instanceof Ringtone )
		{
			// getHash may compute and cache the hash on both objects here.
			if ( getHash() == ( ( Ringtone ) object ).getHash() )
				return true;
			if ( url.equals( ( ( Ringtone ) object ).url ) )
				return true;
			// Ids count only when this id is not the "-100" default, so two unset ringtones are
			// never equal by id alone.
			if ( !"-100".equals( id() ) && id().equals( ( ( Ringtone ) object ).id() ) )
				return true;
			return false;
		}
		return false;
	}
	
	public Ringtone favorite( boolean favorite )
	{
		isFavorite = favorite;
		return this;
	}
	
	public boolean favorite()
	{
		return isFavorite;
	}
	
	public String getCountDown()
	{
		try
		{
			// The display count is computed once and cached, so repeated calls return the same
			// random value.
			if ( !countDisplay.isEmpty() )
			{
				return countDisplay;
			}
			// A non-numeric count throws here, and the raw count is returned without caching.
			int countNum = Integer.valueOf( count.trim() );
			if ( countNum > 10000 )
			{
				// Counts above 10000 are shown exactly as stored, untrimmed.
				countDisplay = count;
			}
			else
			{
				// Below 200 the result is 124 plus a random 0..999; below 1000 it is 1245 plus
				// 0..4999; otherwise 12425 plus 0..9999. The default count "10" therefore shows a
				// value from 124 to 1123.
				int add = 12425, space = 10000;
				if ( countNum < 200 )
				{
					add = 124;
					space = 1000;
				}
				else if ( countNum < 1000 )
				{
					add = 1245;
					space = 5000;
				}
				space = new Random().nextInt( space );
				countDisplay = String.valueOf( add + space );
			}
		}
		catch ( Exception e )
		{
			return count;
		}
		return countDisplay;
	}
	
	public int getCurrentPosition()
	{
		return currentPosition;
	}
	
	public int getDuration()
	{
		return duration;
	}
	
	public String getFile()
	{
		return file;
	}
	
	/**
	 * Get hash to check exists
	 */
	public int getHash()
	{
		// 0 means not yet computed; a url whose hashCode is 0 is simply recomputed on every call.
		if ( hash == 0 )
			hash = url().hashCode();
		return hash;
	}
	
	public Integer getIndex()
	{
		return index;
	}
	
	/**
	 * Falls back to the local file path when no url is set.
	 */
	public String getUrl()
	{
		// The file path is written into url itself, so once copied, a later setFile no longer
		// changes url or the hash.
		if ( this.url == null || this.url.isEmpty() )
			this.url = file;
		return url;
	}
	
	@Override
	public int hashCode()
	{
		// equals matches on any one of the hash, the url or the id, so only a constant agrees with it
		// for every pair it calls equal.
		return 0;
	}
	
	public Ringtone id( String id )
	{
		this.id = id;
		return this;
	}
	
	/**
	 * @return {@link #id}
	 */
	public String id()
	{
		// A null id reads as "-1", which is distinct from the "-100" default.
		return id == null ? "-1" : id;
	}
	
	public Ringtone isOnline( boolean online )
	{
		this.online = online;
		return this;
	}
	
	public Boolean isOnline()
	{
		return online;
	}
	
	public boolean isRingtone()
	{
		// True when either the url or the file path is non-empty; it reads the fields directly, so
		// unlike getUrl it has no side effect.
		if ( ( ( this.url == null ) || this.url.isEmpty() ) && ( ( this.file == null ) || this.file.isEmpty() ) )
			return false;
		return true;
	}
	
	public Ringtone name( String name )
	{
		this.name = name;
		return this;
	}
	
	public String name()
	{
		// An empty or null name falls back to title, which starts empty.
		if ( name == null || name.isEmpty() )
			return title;
		return name;
	}
	
	public void setCurrentPosition( int currentPosition )
	{
		this.currentPosition = currentPosition;
	}
	
	public void setDuration( int duration )
	{
		this.duration = duration;
	}
	
	public Ringtone setFile( String file )
	{
		this.file = file;
		// Only a non-empty path marks the ringtone offline; clearing the path leaves online
		// unchanged.
		if ( file != null && !file.isEmpty() )
			online = false;
		return this;
	}
	
	public Ringtone setIndex( Integer index )
	{
		this.index = index;
		return this;
	}
	
	@Override
	public String toString()
	{
		getHash();// update hash
		// Gson serializes the fields, so calling getHash first makes the JSON carry the hash, and
		// a url filled from the file, instead of their unset values.
		return new Gson().toJson( this, getType() );
	}
	
	public Ringtone url( String url )
	{
		this.url = url;
		return this;
	}
	
	public String url()
	{
		return getUrl();
	}
}
