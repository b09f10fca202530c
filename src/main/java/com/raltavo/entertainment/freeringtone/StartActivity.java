/*
 * Splash screen that runs a chained loading animation and, five seconds after it resumes, decides
 * whether to go on to the main screen or ask for the user's country. Country state lives in
 * countryCode, where "OT" means none is chosen. It comes from stored prefs, from a background
 * lookup through ChannelConfig on first open, or from the spinner. A deep-link URI becomes
 * searchKeyword at creation, and finish forwards that keyword, the notification extras and any
 * openApp link to MainActivity.
 */
package com.raltavo.entertainment.freeringtone;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavo.entertainment.commons.model.Country;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import v2plugin.utils.link.V2Link;

public class StartActivity extends BaseActivity implements View.OnClickListener
{	
	private Spinner countrySpinner;
	private String searchKeyword = "";
	/**
	 * "OT" is the no-country marker tested by hasCountrySelected and showWelcome.
	 */
	String countryCode = "OT";
	Country selectedCountry = null;
	ArrayList<Country> countries = new ArrayList<Country>();
	private SplashTimer splashTimer;

	/**
	 * Swaps the progress view for the welcome panel. The country picker is shown only while no
	 * country is chosen, and the spinner then moves to the entry whose code matches the current
	 * one. Any failure is only logged.
	 */
	private void showWelcome()
	{
		try
		{
			findViewById(R.id.layout_anim_progress).setVisibility(View.GONE);
			TextView txtWelcome = (TextView) findViewById(R.id.welcome_to);
		    TextView txtCountry = (TextView) findViewById(R.id.txtCountry);
		    
			String local_name = getCountryName(countryCode);
		    txtCountry.setText(getString(R.string.where_are_you, local_name));
			txtWelcome.setVisibility(View.VISIBLE);
			if ("OT".equalsIgnoreCase(countryCode))
			{
				findViewById(R.id.country_container).setVisibility(View.VISIBLE);
				for (int i = 0; i < countries.size(); i++)
				{
					if (countries.get(i).getCountryCode().equals(countryCode))
					{
						countrySpinner.setSelection(i);
					}
				}
			}
			findViewById(R.id.container_welcome).setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			AppHelper.logException(e, new String[0]);
		}
	}
	
	/**
	 * True for any non-empty code other than "OT".
	 */
	private boolean hasCountrySelected()
	{
		return !TextUtils.isEmpty(countryCode) && !"OT".equals(countryCode);
	}
	
	/**
	 * Holds the activity weakly so a closed activity is not kept alive; a false result means the
	 * activity was gone, and onPostExecute then does nothing.
	 */
	private static class CountryLookupTask extends AsyncTask<String, Integer, Boolean>
	{
        private WeakReference<StartActivity> activityRef;

		public CountryLookupTask(StartActivity activity)
		{
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			StartActivity activity = activityRef.get();
			if(activity == null || activity.getApplicationContext() == null) return false;
            
			// Runs on a worker thread and overwrites the activity's code, using the passed code as
			// the default when the config has none.
			activity.countryCode = ChannelConfig.getString(ConfigKeys.COUNTRY_KEY, params[0]);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
        	StartActivity activity = activityRef.get();
        	if(activity == null || activity.getApplicationContext() == null) return;

			if(result)
			{
				// A real code is saved and the app moves on; otherwise the user is asked to pick
				// one.
				if(activity.hasCountrySelected())
				{
					AppPrefs.getInstance().put("setting_country", (Object) activity.countryCode);
                    activity.finish();
				}
				else activity.showWelcome();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			StartActivity activity = activityRef.get();
            if(activity != null) activity.showLoading();
		}
		
		
	}
	
	/**
	 * Matches codes case-insensitively; with no match it falls back to the second entry's name, so
	 * the list needs at least two items.
	 */
	private String getCountryName( String countryCode )
	{
		for( Country country : countries )
		{
			if( countryCode.equalsIgnoreCase( country.getCountryCode() ) )
			{
				return country.getName();
			}
		}
		
		return countries.get(1).getName();
	}
	
	public void startSplashTimer()
	{
		if( splashTimer == null )
		{
			// Counts down 5000 ms; the 2000 ms ticks do nothing, so only onFinish matters. The
			// null check keeps repeated onResume calls from restarting it.
			splashTimer = new SplashTimer( 5000, 2000);
			splashTimer.start();
		}
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_starting);

		Intent intent = getIntent();

		//Sorry, the application has unknown error. It needs to restart...
		String errorStr = intent.getStringExtra("restart");
        if ("true".equals(errorStr)) Toast.makeText(this, "Sorry, the application has unknown error.\nIt needs to restart...", Toast.LENGTH_LONG).show();

		// The URI becomes a search keyword through the first listed marker found past index 0. The
		// two top lists map to fixed tokens; other markers keep the text after them, with
		// separators turned into single spaces, e.g. a path ending in /tim-kiem/ab-cd_e.html gives
		// "ab cd e".
		Uri uri = intent != null ? intent.getData() : null;
		if (uri != null)
		{
			String k = String.valueOf(uri);
			for (String h : Arrays.asList("/tim-kiem/", "/bai-hat/", "/danh-muc/", "/top-news", "/top-downloads"))
			{
				int i = k.indexOf(h);
				if (i > 0)
				{
					if (h.equals("/top-news")) k = "topnew";
					else if (h.equals("/top-downloads")) k = "topdown";
					else k = k.substring(i + h.length());
					
					searchKeyword = k;
					k = k.replace(".html", "").replace("_", " ").replace("-", " ").replace("%20", " ").replace("+", " ");
					k = k.replace(".", " ");
					//collapse repeated spaces
					while (k.contains("  "))
					{
						k = k.replace("  ", " ");
					}
					
					searchKeyword = k;
					break;
				}
			}
		}

		getMainApplication().prepare(true);

		String[] countryCodeArr = getResources().getStringArray(R.array.country_code);
		String[] countryNameArr = getResources().getStringArray(R.array.country_arrays);
		
		// Codes and names are paired by index, so the code array must be at least as long as the
		// name array.
		for ( int i = 0; i < countryNameArr.length; i++ )
		{
			countries.add(Country.newInstance(countryCodeArr[i], countryNameArr[i] ) );
		}

		// Stored choice from an earlier run, or "OT" when there is none.
		countryCode = AppPrefs.getInstance().getString("setting_country", "OT");
		
		findViewById(R.id.btn_agree).setOnClickListener(this);
		findViewById( R.id.txtStart ).setOnClickListener( this );
		countrySpinner = (Spinner) findViewById(R.id.spinCountry);
		CountryAdapter countryAdapter = new CountryAdapter(getApplicationContext(), countries);
		countrySpinner.setAdapter(countryAdapter);
		
		countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this));		

		startLoadingAnimation();
		
		// Initialised here so that CountryLookupTask can later read the country from it.
		ChannelConfig.init(this);
	}
	
	private void startLoadingAnimation()
	{
	      ImageView img_loading1 = (ImageView) findViewById(R.id.img_loading1);
	      ImageView img_loading2 = (ImageView) findViewById(R.id.img_loading2);
	      ImageView img_loading3 = (ImageView) findViewById(R.id.img_loading3);
	      ImageView img_loading4 = (ImageView) findViewById(R.id.img_loading4);
	      ImageView img_loading5 = (ImageView) findViewById(R.id.img_loading5);
	      
		  Animation anim_img1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start1);
		  Animation anim_img2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start2);
		  Animation anim_img3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start3);
		  Animation anim_img4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start4);
		  Animation anim_img5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start5);
		  
		  Animation anim_img5_reverse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start5_reverse);
		  Animation anim_img4_reverse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start4_reverse);
		  Animation anim_img3_reverse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start3_reverse);
		  Animation anim_img2_reverse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start2_reverse);
		  Animation anim_img1_reverse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_start_reverse);
		  
		  img_loading1.startAnimation(anim_img1);
		  // The forward listener gets views 2 to 5 with their animations plus view 1's reverse
		  // animation; the reverse listener gets views 5 down to 1 with reverse animations plus
		  // view 1's forward animation.
		  anim_img1.setAnimationListener(new LoadingAnimationListener(this, img_loading2, anim_img2, img_loading3, anim_img3, img_loading4, anim_img4, img_loading5, anim_img5, img_loading1, anim_img1_reverse));
		  anim_img1_reverse.setAnimationListener(new ReverseAnimationListener(this, img_loading5, anim_img5_reverse, img_loading4, anim_img4_reverse, img_loading3, anim_img3_reverse, img_loading2, anim_img2_reverse, img_loading1, anim_img1));
	}
	
    @Override
    public void finish()
    {
    	// Cancelling keeps the timer from calling finish a second time after a button has already
    	// done so.
    	if(splashTimer != null) splashTimer.cancel();
    	Intent actIntent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed because the start goes through the application context, not this
        // activity.
        actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //start activity animation transition
        ActivityOptions typeOp = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.show_main_activity, R.anim.hide_start_activity);
        Bundle b = typeOp.toBundle();
        
        Intent currIntent = getIntent();
        actIntent.putExtra("idLastSent", currIntent.getStringExtra("idLastSent"));
        actIntent.putExtra("ntfType", currIntent.getStringExtra("ntfType"));
        String mssqInKw = currIntent.getStringExtra("onSearchKey");
        // A keyword taken from the URI wins over one passed in the onSearchKey extra.
        if (TextUtils.isEmpty(searchKeyword) && !TextUtils.isEmpty(mssqInKw)) searchKeyword = mssqInKw; 
        if (!TextUtils.isEmpty(searchKeyword)) actIntent.putExtra("onSearchKey", searchKeyword);
        getApplicationContext().startActivity(actIntent, b);
        
        //handle the openApp extra
        String deepLink = currIntent.getStringExtra("openApp");
        // The openApp link is opened after MainActivity is started and before this activity
        // finishes.
        if(deepLink != null && deepLink.length() > 0) {
            V2Link.open(this, deepLink);
        }

        super.finish();
    }
    
    @Override
    public void onBackPressed()
    {
    }

	@Override
	public void onClick(View v)
	{
		// Both buttons leave; only btn_agree with a real country saves it first.
		if (v.getId() == R.id.btn_agree && hasCountrySelected()) //save the chosen country
			AppPrefs.getInstance().put("setting_country", (Object) countryCode);
		finish();
	}
	
    @Override
    protected void onResume()
    {
    	startSplashTimer();
    	super.onResume(); 
    }
	
    @Override
    public MainApplication getMainApplication()
    {
        MainApplication app = (MainApplication) getApplication();
        // Falls back to the static instance when getApplication returns null.
        return app == null ? MainApplication.getInstance() : app;
    }	

    private class SplashTimer extends CountDownTimer
    {
		public SplashTimer( long millisInFuture, long countDownInterval )
		{
			super( millisInFuture, countDownInterval );
		}
		
		@Override
		public void onTick( long millisUntilFinished )
		{
		}
		
		@Override
		public void onFinish()
		{
			try 
			{
				// Exceptions from these side tasks are swallowed so the navigation below still
				// runs.
				AppHelper.collectUserBehavior(getApplicationContext());
				AppHelper.rescheduleAlarms(getApplicationContext());
			} 
			catch (Exception ex) {}
			
			// A missing or non-positive FirstOpenTime marks a first open. In that case a stored
			// "OT" starts the country lookup, which then finishes or shows the welcome panel. An
			// empty code returns without finishing, and any other code is saved again before
			// moving on.
			if( AppPrefs.getInstance().getLong("FirstOpenTime", Long.valueOf(0L)) <= 0L) //first open
			{
				countryCode = AppPrefs.getInstance().getString("setting_country", "OT");
				if("OT".equals(countryCode)) //lookup country code
				{
		            new CountryLookupTask(StartActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, countryCode);
		            return;
				}
				else if(!hasCountrySelected()) return;
				else AppPrefs.getInstance().put("setting_country", (Object) countryCode);
			}
			
			finish();
		}
    }
}
