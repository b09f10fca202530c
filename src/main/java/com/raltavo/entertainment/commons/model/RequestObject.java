/*
 * Captures one user request's type, title, sigler and email as strings, and hands each back
 * percent-encoded for use in a URL.
 */
package com.raltavo.entertainment.commons.model;

import android.net.Uri;

public class RequestObject
{
	private String	requestType;
	private String	title;
	private String	sigler;
	private String	email;
	
	/**
	 * toString is called on every argument, so a null one throws NullPointerException; values are
	 * stored raw and encoded again on each get.
	 */
	public RequestObject( CharSequence requestType, CharSequence title, CharSequence sigler, CharSequence email )
	{
		this.requestType = requestType.toString();
		this.title = title.toString();
		this.sigler = sigler.toString();
		this.email = email.toString();
	}
	
	public String getEmail()
	{
		return Uri.encode( email );
	}
	
	public String getRequestType()
	{
		return Uri.encode( requestType );
	}
	
	public String getSigler()
	{
		return Uri.encode( sigler );
	}
	
	public String getTitle()
	{
		return Uri.encode( title );
	}
}
