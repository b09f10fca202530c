/*
 * Ring settings for one country: the constructor stores the country through AbsSettings, and
 * ringtones starts as an empty list that setRingtones replaces wholesale.
 */
package com.raltavo.entertainment.commons.model;

import java.util.ArrayList;
import java.util.List;

public class RingSettings extends AbsSettings
{
	private List <DefaultRingtone>	ringtones	= new ArrayList <DefaultRingtone>();
	
	public RingSettings( String country )
	{
		super();
		setCountry( country );
	}
	
	public List <DefaultRingtone> getRingtones()
	{
		return ringtones;
	}
	
	public void setRingtones( List <DefaultRingtone> ringtones )
	{
		this.ringtones = ringtones;
	}
}
