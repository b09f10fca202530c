/*
 * Holds the shared remote configuration: server, storage and notification hosts, ad switches,
 * counters and country lists. newCommonInfo seeds the hosts, the storages and the ring coordinator
 * flag from stored preferences; the other fields keep their initializers unless Gson fills them
 * when a JsonSetting is parsed. Host getters replace a null or empty field with a ConfigKeys
 * default at read time, so the stored value and what callers see can differ.
 */
package com.raltavo.entertainment.commons.model;

import com.raltavo.entertainment.freeringtone.ApiClient2;
import com.raltavo.entertainment.freeringtone.AppPrefs;
import com.raltavo.entertainment.freeringtone.ConfigKeys;

public class CommonInfo
{
	private int		awaitSend			= 60;
	private int		maxListen			= 5;
	private int		adCount				= 7;
	private int		storageInterval		= 60;
	private int		fixedKeywordNum		= 11;
	private long	waitingShowInter	= 0;		// thời gian đợi trước khi hiển thị Inter
	private Long	lastUpdate			= 1457836462781L;
	private String	serverNtf			= "";
	private String	serverNtfV2			= "";
	private String	serverClt			= "";
	private String	typeAds				= "random";
	private String	server				= "";
	private String	storage				= "";
	private String	wallServer			= "";
	private String	wallStorage			= "";
	
	private boolean	supportInter		= false;
	private boolean	supportApplovin		= false;
	private boolean	supportIronsrc		= false;
	private boolean	supportNative		= false;
	private boolean	activeServer		= false;
	/**
	 * Both coordinator flags start true; newCommonInfo loads only the ring one from preferences.
	 */
	private boolean	isCoordinator		= true;
	private boolean	isWallCoordinator	= true;
	private boolean	supportS3Default	= false;
	private boolean	isLogPlay			= false;		// Ghi lại lịch sử chơi
	private boolean	playHandler			= true;
	private boolean	keepScreenOn		= true;		// Giữ màn hình
	
	private String	scenarioNotify		= "";
	private String	ifbCountries		= "";
	private String	supportOpenWeb		= "";
	private String	urlDefaultInfo		= "";
	private String	urlDefaultWall		= "";
	private String	countryCodeURL		= "";
	private String	urlStorageFailed	= "";
	private String	delayCountries		= "";
	private String	originStoragePattern	= "";
	private String	interUnitId			= "";
	private String	checkStorage		= "";
	private String	checkServer			= "";
	private String	endpointMnt			= "";
	
	public CommonInfo()
	{
		super();
	}
	
	/**
	 * Each preference key is read with its own default, and ring and wall storage come from
	 * separate keys. The coordinator default of true matches the field initializer, while the wall
	 * coordinator and every non-host field are left untouched. prefs.getServer is not checked here
	 * because getServer supplies the default on read.
	 */
	public static CommonInfo newCommonInfo( AppPrefs prefs )
	{
		return new CommonInfo()
				.setServer( prefs.getServer() )
				.setWallServer( prefs.getWallServer() )
				.setStorage(
						prefs.getString( "ring_setting_storage",
								ConfigKeys.DEFAULT_STORAGE ) )
				.setWallStorage(
						prefs.getString( "wall_setting_storage",
								ApiClient2.DEFAULT_WALL_STORAGE ) )
				.setServerNtf(
						prefs.getString( "setting_domain_ntf",
								ConfigKeys.DEFAULT_NOTIFY_SERVER ) )
				.setServerNtfV2(
						prefs.getOptionalString( "setting_domain_ntf_v2" ) )
				.setServerClt(
						prefs.getOptionalString( "setting_domain_clt" ) )
				.setCoordinator(
						prefs.getBoolean( "ring_coordinator", true ) );
	}
	
	public int getAdCount()
	{
		return adCount;
	}
	
	public int getAwaitSend()
	{
		return awaitSend;
	}
	
	public String getCheckServer()
	{
		return checkServer;
	}
	
	public String getCheckStorage()
	{
		return checkStorage;
	}
	
	public String getCountryCodeURL()
	{
		return countryCodeURL;
	}
	
	public String getDelayCountries()
	{
		return delayCountries;
	}
	
	/**
	 * Trimmed on each read; the stored value keeps any surrounding whitespace.
	 */
	public String getEndpointMnt()
	{
		return endpointMnt.trim();
	}
	
	public int getFixedKeywordNum()
	{
		return fixedKeywordNum;
	}
	
	public String getIfbCountries()
	{
		return ifbCountries;
	}
	
	public String getInterUnitId()
	{
		return interUnitId;
	}
	
	public Long getLastUpdate()
	{
		return lastUpdate;
	}
	
	public int getMaxListen()
	{
		return maxListen;
	}
	
	public String getOriginStoragePattern()
	{
		return originStoragePattern;
	}
	
	public String getScenarioNotify()
	{
		return scenarioNotify;
	}
	
	/**
	 * Null and empty are treated alike: a server of "" stored from preferences returns
	 * ConfigKeys.DEFAULT_SERVER.
	 */
	public String getServer()
	{
		return server != null && !server.isEmpty() ? server
				: ConfigKeys.DEFAULT_SERVER;
	}
	
	/**
	 * Falls back through getServer rather than the raw field, so with serverClt and server both
	 * empty the result is ConfigKeys.DEFAULT_SERVER.
	 */
	public String getServerClt()
	{
		return serverClt != null && !serverClt.isEmpty() ? serverClt : getServer();
	}
	
	public String getServerNtf()
	{
		return serverNtf != null && !serverNtf.isEmpty() ? serverNtf
				: ConfigKeys.DEFAULT_NOTIFY_SERVER;
	}
	
	/**
	 * No fallback here: an unset V2 host is returned as stored, possibly null or empty.
	 */
	public String getServerNtfV2()
	{
		return serverNtfV2;
	}
	
	public String getStorage()
	{
		return storage != null && !storage.isEmpty() ? storage
				: ConfigKeys.DEFAULT_STORAGE;
	}
	
	/**
	 * Boxes the int field, so the result is never null.
	 */
	public Integer getStorageInterval()
	{
		return storageInterval;
	}
	
	public String getSupportOpenWeb()
	{
		return supportOpenWeb;
	}
	
	public String getTypeAds()
	{
		return typeAds;
	}
	
	public String getUrlDefaultInfo()
	{
		return urlDefaultInfo;
	}
	
	public String getUrlDefaultWall()
	{
		return urlDefaultWall;
	}
	
	public String getUrlStorageFailed()
	{
		return urlStorageFailed;
	}
	
	/**
	 * Boxes the long field, so the result is never null; the initial wait is 0.
	 */
	public Long getWaitingShowInter()
	{
		return waitingShowInter;
	}
	
	/**
	 * Wall server and storage get no default: an empty preference value passes straight through,
	 * unlike getServer and getStorage.
	 */
	public String getWallServer()
	{
		return wallServer;
	}
	
	public String getWallStorage()
	{
		return wallStorage;
	}
	
	public boolean isActiveServer()
	{
		return activeServer;
	}
	
	public boolean isCoordinator()
	{
		return isCoordinator;
	}
	
	public boolean isKeepScreenOn()
	{
		return keepScreenOn;
	}
	
	public boolean isLogPlay()
	{
		return isLogPlay;
	}
	
	/**
	 * Returns the boxed flag; it cannot be null because the field is a primitive.
	 */
	public Boolean isPlayHandler()
	{
		return playHandler;
	}
	
	public boolean isSupportApplovin()
	{
		return supportApplovin;
	}
	
	public boolean isSupportInter()
	{
		return supportInter;
	}
	
	public boolean isSupportIronsrc()
	{
		return supportIronsrc;
	}
	
	public boolean isSupportNative()
	{
		return supportNative;
	}
	
	public boolean isSupportS3Default()
	{
		return supportS3Default;
	}
	
	public boolean isWallCoordinator()
	{
		return isWallCoordinator;
	}
	
	/**
	 * Setters return this so newCommonInfo can chain them; only the hosts, the storages and the
	 * two coordinator flags are settable, and everything else comes from initializers or Gson.
	 */
	public CommonInfo setCoordinator( boolean isCoordinator )
	{
		this.isCoordinator = isCoordinator;
		return this;
	}
	
	public CommonInfo setServer( String server )
	{
		this.server = server;
		return this;
	}
	
	public CommonInfo setServerClt( String serverClt )
	{
		this.serverClt = serverClt;
		return this;
	}
	
	public CommonInfo setServerNtf( String serverNtf )
	{
		this.serverNtf = serverNtf;
		return this;
	}
	
	public CommonInfo setServerNtfV2( String serverNtfV2 )
	{
		this.serverNtfV2 = serverNtfV2;
		return this;
	}
	
	public CommonInfo setStorage( String storage )
	{
		this.storage = storage;
		return this;
	}
	
	public CommonInfo setWallCoordinator( boolean isWallCoordinator )
	{
		this.isWallCoordinator = isWallCoordinator;
		return this;
	}
	
	public CommonInfo setWallServer( String wallServer )
	{
		this.wallServer = wallServer;
		return this;
	}
	
	public CommonInfo setWallStorage( String wallStorage )
	{
		this.wallStorage = wallStorage;
		return this;
	}
}
