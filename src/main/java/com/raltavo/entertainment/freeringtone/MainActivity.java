/*
 * Runs the app's main screen: a four-tab bottom bar that swaps fragments into one container, a
 * profile overlay for editing the user's name and avatar, and back-press handling that leads to an
 * exit dialog. onCreateContent records open dates, handles extras from notification launches,
 * loads the saved profile into three views, opens the ringtone tab and registers two receivers,
 * which onDestroy unregisters. Tab state lives in currentTabId and is compared before each switch.
 * The static exitDialogEnabled flag gates the exit dialog and is reset both by this class and by
 * "CLOSE_WAIT" signals.
 */
package com.raltavo.entertainment.freeringtone;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import badge.core.util.BadgeHelper;
import com.raltavo.entertainment.commons.dialog.DialogExitActivity;
import com.raltavo.entertainment.commons.ui.BottomBehavior;
import exitdialog.lib.core.ExitDialogs;
import exitdialog.lib.core.model.DialogInfo;

import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends BaseActivity2 implements View.OnClickListener {
  /**
   * Static, so one value is shared by every instance. onBackPressed clears it when it shows the
   * exit dialog. onCreateContent and finish set it back to true, and "CLOSE_WAIT" signals set it
   * from their "showRater" extra.
   */
  private static boolean exitDialogEnabled = true;

  private ImageView avatarImage, avatarEditImage;
  private ImageView menuAvatarImage;
  private TextView nameUserText, menuNameText;
  private EditText nameEdit;
  /**
   * Holds the view id of the selected tab's container (one of the four layout_*_action ids), not
   * an index. onTabSelected compares against it to choose between refreshing and opening.
   */
  private int currentTabId;
  private BottomNavReceiver bottomNavReceiver;
  private CoordinatorLayout.LayoutParams bottomBehaviorParams;
  private RaterCloseReceiver raterCloseReceiver = null;
  private final int PICK_IMAGE_REQUEST = 113;
  /**
   * infoUserVisible is true while the profile overlay is shown, and it blocks tab clicks.
   * showDownloadFlag is read once by the next openFragment. autoProfileOpened limits onResume's
   * automatic profile opening to once per activity instance.
   */
  private boolean tutorialVisible, infoUserVisible, showDownloadFlag, adLoaded, autoProfileOpened;
  /**
   * Holds the URI of an image that was picked but not yet saved. An empty string means nothing new
   * was picked. It is only written to prefs by saveUserProfile.
   */
  private String avatarUri = "";

  /**
   * Returns true only when no positive FirstOpenTime is stored. LastOpenTime is rewritten on every
   * call. AppConstants.onNewDay runs whenever the stored TODAY string differs from today's
   * formatted date. Exceptions are logged, and whatever firstOpen held at that point is returned.
   */
  private boolean persistOpenDate() {
    boolean firstOpen = false;
    try {
      // save last open date
      AppPrefs prefs = AppPrefs.getInstance();
      if (prefs.getLong("FirstOpenTime", 0L) <= 0L) {
        firstOpen = true;
        prefs.put("FirstOpenTime", System.currentTimeMillis());
      }

      // remember the day of this open and detect a new day
      prefs.put("LastOpenTime", System.currentTimeMillis());
      Calendar currentDate = Calendar.getInstance();
      String today = AppHelper.DAY_FORMAT.format(currentDate.getTime());
      if (!today.equals(prefs.getValue("TODAY"))) {
        prefs.put("TODAY", today);
        AppConstants.onNewDay();
      }
    } catch (Exception e) {
      AppHelper.logException(e, "persistOpenDate error");
    }

    return firstOpen;
  }

  private void showExitDialog() {
    AppPrefs prefs = AppPrefs.getInstance();
    DialogInfo dailogInfo = DialogInfo.getInstance();
    dailogInfo.setContext(this);
    dailogInfo.setTitle(ConfigKeys.getInstance().getTitle().getText());
    dailogInfo.setMessage(ConfigKeys.getInstance().getMessage("%s").getText());
    dailogInfo.setRatingState(prefs.getRatingState());
    dailogInfo.setLink(ConfigKeys.getInstance().getLink());

    // first_open defaults to true and finish writes it as false. dont_show_again also defaults to
    // true. So the in-app ExitDialogs dialog appears before the first finish, or once
    // dont_show_again is false. Otherwise DialogExitActivity is launched instead.
    if (prefs.getBoolean("first_open", true) || !prefs.getBoolean("dont_show_again", true)) {
      refreshContent();
      ExitDialogs.create(dailogInfo).show();
    } else {
      Intent intent = new Intent(MainActivity.this, DialogExitActivity.class);
      this.startActivity(intent);
    }
  }

  //this is used for save information user (name and avatar)
  private void saveUserProfile() {
    // The overlay is hidden before any checks, so it closes even when the name is left empty.
    findViewById(R.id.layout_info_user).setVisibility(View.GONE);

    // The avatar is saved independently of the name. Each loadBitmap call decodes the image again,
    // and a failed decode passes null to setImageBitmap.
    if (!TextUtils.isEmpty(avatarUri)) {
      AppPrefs.getInstance().put("avater_user", avatarUri);
      avatarImage.setImageBitmap(loadBitmap(Uri.parse(avatarUri)));
      menuAvatarImage.setImageBitmap(loadBitmap(Uri.parse(avatarUri)));
    }
    // An empty field keeps the stored name and only shows a toast. Any newly picked avatar above
    // has already been saved by then.
    if (!TextUtils.isEmpty(nameEdit.getText())) {
      String name = nameEdit.getText().toString();
      AppPrefs.getInstance().put("name_user", name);
      nameUserText.setText(name);
      menuNameText.setText(name);

      // The saved name becomes the hint and the field is emptied, so the next edit starts blank.
      nameEdit.setHint(name);
      nameEdit.setText("");
    } else {
      Toast.makeText(getApplicationContext(), "Don't Change Name", Toast.LENGTH_SHORT).show();
    }
  }

  private void sendRefreshBroadcast() {
    // Goes through the overridden sendBroadcast below. That override passes every action except
    // "CLOSE_WAIT" on to the system.
    Intent intent = new Intent("key_refresh_tab");
    sendBroadcast(intent);
  }

  private Bitmap loadBitmap(Uri mImageUri) {
    Bitmap bitmap = null;
    try {
      ContentResolver resolver = this.getApplicationContext().getContentResolver();
      // Decodes the full image through the content resolver. An IOException yields null, but other
      // exceptions, such as a SecurityException on a URI that can no longer be read, reach the
      // caller.
      bitmap = MediaStore.Images.Media.getBitmap(resolver, mImageUri);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  private void animateView(View viewAnimate) {
    try {
      Animation anim1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_scale_bg_bottom_fotter);
      anim1.setStartOffset(0);
      viewAnimate.startAnimation(anim1);
      viewAnimate.setVisibility(View.VISIBLE);
      anim1.setAnimationListener(new AvatarAnimationListener(this, viewAnimate));
    } catch (Exception e) {
      AppHelper.logException(e);
    }
  }

  private void loadAvatar(ImageView imageView) {
    String avater = AppPrefs.getInstance().getValue("avater_user");
    // An empty stored value means no avatar was ever saved, so the bundled drawable is shown.
    if (avater.isEmpty()) {
      imageView.setImageResource(R.drawable.avatar);
    } else {
      try {
        Uri mImageUri = Uri.parse(avater);
        imageView.setImageBitmap(loadBitmap(mImageUri));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void openFragment(Class<? extends Fragment> instance, String key) {
    try {
      // Created by reflection, so each fragment class needs a public no-argument constructor. Any
      // failure here or below is logged, and the title is then left unchanged.
      Fragment fragment = instance.newInstance();
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.container, fragment);
      AppConstants.currentFragmentKey = key;
      //pass data
      Bundle bundle = new Bundle();
      bundle.putString("key_to_fragment", key);
      // showDownloadFlag is cleared right after it is copied, so only this one fragment sees a
      // true value.
      bundle.putBoolean("key_show_download", showDownloadFlag);
      showDownloadFlag = false;
      fragment.setArguments(bundle);

      // Each call adds a back-stack entry named after the fragment class. The entries pile up with
      // every tab switch.
      fragmentTransaction.addToBackStack(instance.getCanonicalName());
      fragmentTransaction.commit();
      updateTitle(key);
    } catch (Exception e) {
      AppHelper.logException(e, "Exception");
    }
  }

  private void updateTitle(String key) {
    int textId;
    TextView titleView = (TextView) findViewById(R.id.name_actionbar);
    // Only the two known keys map to string resources with bold text. Any other key is shown
    // literally: the "more app" string, or an empty title for the profile tab, which passes "".
    if (key.equals("key_to_ringtone")) {
      textId = R.string.title_ringtone;
      titleView.setText(textId);
      titleView.setTypeface(null, Typeface.BOLD);
    } else if (key.equals("key_to_wallpaper")) {
      textId = R.string.title_wallpaper;
      titleView.setText(textId);
      titleView.setTypeface(null, Typeface.BOLD);
    } else {
      if (titleView != null) titleView.setText(key);
    }
  }

  private void highlightTab(int currentTabId) {
    // These six arrays are parallel. Index i must describe the same tab in each, in the order
    // ringtone, wallpaper, profile, more app.
    int[] layoutActions = {R.id.layout_ringtone_action, R.id.layout_wallpaper_action, R.id.layout_profile_action, R.id.layout_moreApp_action};
    int[] layoutBackground = {R.id.bg_layout_ringtone_action, R.id.bg_layout_wallpaper_action, R.id.bg_layout_profile_action, R.id.bg_layout_moreApp_action};
    int[] iconActions = {R.id.ringtone_action, R.id.wallpaper_action, R.id.profile_action, R.id.more_app_action};
    int[] textActions = {R.id.txtRingtone_action, R.id.txtWall_action, R.id.txtProfile_action, R.id.txtMoreapp_action};
    int[] iconInActive = {R.drawable.icon_home, R.drawable.icon_wall, R.drawable.icon_user, R.drawable.icon_moreapp};
    int[] iconActive = {R.drawable.icon_home_active, R.drawable.icon_wall_active, R.drawable.icon_user_active, R.drawable.icon_moreapp_active};

    // Also re-attaches this activity as each tab's click listener. An id that matches no tab
    // leaves all four tabs in the inactive style.
    for (int index = 0; index < layoutActions.length; index++) {
      int current = layoutActions[index];
      final View container = findViewById(current);
      if (container != null) {
        container.setOnClickListener(this);
        int iconId = iconActions[index];
        int backId = layoutBackground[index];
        int textId = textActions[index];
        View iconView = container.findViewById(iconId);
        // The background view is looked up on the whole activity, not inside the container,
        // because it is a separate view from the tab layout.
        View backgroundView = findViewById(backId);
        TextView textView = (TextView) container.findViewById(textId);

        if (currentTabId == current) {
          animateView(backgroundView);

          ((ImageView) iconView).setImageResource(iconActive[index]);
          textView.setTextColor(getResources().getColor(R.color.white));
          textView.setTypeface(AppHelper.getActiveTypeface(getApplicationContext()));
        } else {
          ((ImageView) iconView).setImageResource(iconInActive[index]);
          textView.setTextColor(getResources().getColor(R.color.color_text_footer));
          textView.setTypeface(AppHelper.getInactiveTypeface(getApplicationContext()));
          container.setBackgroundResource(R.color.transparent);
        }
      }
    }
  }

  public static void setExitDialogEnabled(boolean exitDialogEnabled) {
    MainActivity.exitDialogEnabled = exitDialogEnabled;
  }

  /**
   * Runs before onClick updates currentTabId, so the comparisons see the previously selected tab.
   * Reselecting ringtone or wallpaper broadcasts a refresh instead of reopening. Both use
   * RingtoneFragment and differ only in the key passed to it.
   */
  private void onTabSelected(int id) {
    if (id == R.id.layout_ringtone_action) {
      //refresh ringtone
      if (currentTabId == R.id.layout_ringtone_action) sendRefreshBroadcast();
      else {
        openFragment(RingtoneFragment.class, "key_to_ringtone");
        setTopBackground(false);
      }
      Analytics.getInstance().logScreen(this, "RingtoneScreen");
    } else if (id == R.id.layout_wallpaper_action) {
      if (currentTabId == R.id.layout_wallpaper_action) sendRefreshBroadcast();
      else {
        openFragment(RingtoneFragment.class, "key_to_wallpaper");
        setTopBackground(false);
      }
      Analytics.getInstance().logScreen(this, "WallpaperScreen");
    } else if (id == R.id.layout_profile_action) {
      // Reselecting the profile or more-app tab does nothing, not even logging the screen.
      if (currentTabId != R.id.layout_profile_action) {
        openFragment(ProfileFragment.class, "");
        showTopUser();
        Analytics.getInstance().logScreen(this, "ProfileScreen");
      }
    } else if (id == R.id.layout_moreApp_action) {
      if (currentTabId != R.id.layout_moreApp_action) {
        openFragment(MoreAppFragment.class, getString(R.string.more_app));
        setTopBackground(true);
        Analytics.getInstance().logScreen(this, "MoreAppScreen");
      }
    }
  }

  @Override
  public void openProfileWithDownload() {
    // The flag is set before the click so that the ProfileFragment opened next receives
    // key_show_download=true. If the profile tab is already selected or the overlay is open, no
    // fragment opens and the flag waits for the next openFragment.
    showDownloadFlag = true;
    onClick(findViewById(R.id.layout_profile_action));
  }

  public void hideTutorial() {
    tutorialVisible = false;
    findViewById(R.id.view_tut_hide_title_top).setVisibility(View.GONE);
    findViewById(R.id.view_tut_hide_footer).setVisibility(View.GONE);
  }

  public void pickImage() {
    Intent intent;
    // From API 19 the document picker is used with a persistable grant, so onActivityResult can
    // keep read access to the URI. Multiple selection is allowed, but only getData() is read back.
    if (Build.VERSION.SDK_INT >= 19) {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
    } else {
      intent = new Intent(Intent.ACTION_GET_CONTENT);
    }
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setType("image/*");
    startActivityForResult(intent, PICK_IMAGE_REQUEST);
  }

  @Override
  protected int getProgressBarId() {
    return R.id.progress_bar_loading;
  }

  /**
   * Used for the profile tab. setTopBackground hides the same user header for the other tabs.
   */
  protected void showTopUser() {
    findViewById(R.id.layout_top_user).setVisibility(View.VISIBLE);
    toolbarLayout.setBackgroundResource(R.color.transparent);
  }

  public void showTutorial() {
    tutorialVisible = true;
    findViewById(R.id.view_tut_hide_title_top).setVisibility(View.VISIBLE);
    // The footer overlay stays hidden while AppHelper.hideFooterTutorial is set.
    if (!AppHelper.hideFooterTutorial) findViewById(R.id.view_tut_hide_footer).setVisibility(View.VISIBLE);
  }

  @Override
  protected void onCreateContent(Bundle savedInstanceState) {
    setContentView(R.layout.activity_main);

    // save last open date
    boolean firstOpenApp = persistOpenDate();

    Intent intent = getIntent();
    String msgSentId = intent.getStringExtra("idLastSent");
    // A launch from a notification carries the sent message's id. That message is marked as sent
    // and the badge count is refreshed.
    if (msgSentId != null && !msgSentId.isEmpty()) {
      AlarmNotification.markSent(msgSentId);
      BadgeHelper.update(getApplicationContext());
    }

    AppPrefs prefs = AppPrefs.getInstance();
    // do we have any open intent?
    String onSearchKey = intent.getStringExtra("onSearchKey");
    // A search key in the launch intent opens SearchActivity on top of this screen with custom
    // animations. The main screen still builds underneath it.
    if (onSearchKey != null && !onSearchKey.isEmpty()) {
      Intent searchIntent = new Intent(this, SearchActivity.class);
      searchIntent.putExtra("onSearchKey", onSearchKey);
      Bundle bundle = ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.show_search, R.anim.hide_search).toBundle();
      this.startActivity(searchIntent, bundle);
      Analytics.getInstance().logEvent("OpenFromNotify", msgSentId, onSearchKey, 1);

      // Collection keys are stored without '#' in a semicolon-separated list. For example,
      // "#summer" added to "rock" gives "rock;summer". The contains check is a substring test, so
      // "roc" would count as already present in "rock".
      if ("collection".equals(intent.getStringExtra("ntfType"))) {
        String sent = prefs.getValue("sentCollection");
        String collectionKey = onSearchKey.replace("#", "");
        if (!sent.contains(collectionKey)) {
          if (!sent.isEmpty()) sent += ";";
          sent += collectionKey;
          prefs.put("sentCollection", sent);
        }
      }
    }

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_menu);
    View headerNav = navigationView.getHeaderView(0);
    menuAvatarImage = (ImageView) headerNav.findViewById(R.id.avatar_image_menu);
    menuNameText = (TextView) headerNav.findViewById(R.id.name_user_menu);

    avatarImage = (ImageView) findViewById(R.id.avatar_image);
    avatarImage.setOnClickListener(this);
    nameUserText = (TextView) findViewById(R.id.name_user);
    nameEdit = (EditText) findViewById(R.id.name_edit);
    avatarEditImage = (ImageView) findViewById(R.id.avatarEdit);
    avatarEditImage.setOnClickListener(this);
    findViewById(R.id.saveUser).setOnClickListener(this);

    // The same stored avatar is decoded separately for the header, the edit overlay and the
    // drawer.
    loadAvatar(avatarImage);
    loadAvatar(avatarEditImage);
    loadAvatar(menuAvatarImage);

    // When no name is saved, the placeholder string is shown and is also placed into the edit
    // field.
    String name = prefs.getString("name_user", getString(R.string.your_name));
    nameUserText.setText(name);
    nameEdit.setText(name);
    menuNameText.setText(name);

    // The footer's layout params are kept so that the back press and BottomNavReceiver can later
    // swap in a BottomBehavior bound to the footer view.
    bottomBehaviorParams = (CoordinatorLayout.LayoutParams) findViewById(R.id.layout_bottom_footer).getLayoutParams();
    bottomBehaviorParams.setBehavior(new BottomBehavior());

    // onSearchKey may be null here when the activity was not launched from a search notification.
    findViewById(R.id.icon_search).setOnClickListener(new SearchClickListener(this, onSearchKey));

    // set default tab
    highlightTab(R.id.layout_ringtone_action);
    currentTabId = R.id.layout_ringtone_action;

    // open default fragment
    openFragment(RingtoneFragment.class, "key_to_ringtone");

    raterCloseReceiver = new RaterCloseReceiver();
    // Both receivers are not exported. A "CLOSE_WAIT" sent through this activity's own
    // sendBroadcast never reaches the system, so this receiver only sees ones sent from other
    // contexts.
    androidx.core.content.ContextCompat.registerReceiver(this, raterCloseReceiver, new IntentFilter("CLOSE_WAIT"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

    bottomNavReceiver = new BottomNavReceiver();
    androidx.core.content.ContextCompat.registerReceiver(this, bottomNavReceiver, new IntentFilter("key_show_bottom_nav"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

    Analytics2.getInstance();

    // enable the exit dialog
    setExitDialogEnabled(true);

    // Runs only on the very first open, as reported by persistOpenDate above.
    if (firstOpenApp) onFirstOpen();

    refreshContent();

    adLoaded = AppHelper.checkAdLoaded(getApplicationContext(), true);
    // convert 4.5dp to pixels
    DisplayMetrics metrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 3.0 gives
    // 13.5 + 0.5 = 14, and density 2.0 gives 9.5, which truncates to 9.
    AppConstants.itemSpacingPx = (int) (metrics.density * 4.5 + 0.5);

    try {
      // Ad setup failures are logged so they do not abort the rest of the screen's setup.
      IronSource.init(this, getString(R.string.ironsrc_app_id), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
      IntegrationHelper.validateIntegration(this);

      AdManager.init(getApplicationContext());
    } catch (Exception e) {
      AppHelper.logException(e);
    }

    TimerTask timerTask = new TimerTask(this, 20000, 20000);
    timerTask.start();
  }

  public void openSearch(String key, Class clazz) {
    Analytics2.getInstance().stop();
    Intent search = new Intent(getApplicationContext(), clazz);
    // The intent is started from the application context, which Android only allows with
    // FLAG_ACTIVITY_NEW_TASK.
    search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    search.putExtra("onSearchKey", key);
    this.startActivity(search);
  }

  protected void setTopBackground(boolean more) {
    findViewById(R.id.layout_top_user).setVisibility(View.GONE);
    if (more) toolbarLayout.setBackgroundResource(R.drawable.background_title_top);
    else toolbarLayout.setBackgroundResource(R.drawable.bg_toolbar);
  }

  @Override
  public void finish() {
    // Each teardown step runs in sequence, so an exception skips the remaining steps.
    // super.finish() in finally still always runs.
    try {
      setExitDialogEnabled(true);
      // After the first finish, showExitDialog depends only on dont_show_again.
      AppPrefs.getInstance().put("first_open", false);

      AppConstants.reset();

      AppStarter.reset();

      AdManager.getInstance().onExit();

      Analytics2.getInstance().release();

      ResourceManager.getInstance().release();

      //open web support
      String url = AppPrefs.getInstance().getValue("supportOpenWeb");

      // A support link is opened only when its trimmed value starts with "http" or "com.".
      if (url != null && ((url.trim().startsWith("http")) || (url.trim().startsWith("com.")))) {
        ExitDialogs.openLink(this, url);
      }

      RingtoneDownloadTracker.getInstance().remove();
    } catch (Exception e) {
      AppHelper.logException(e);
    } finally {
      super.finish();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
      // When a document was picked, data is expected to be non-null alongside RESULT_OK.
      Uri result = data.getData();
      if (result != null) {
        if (Build.VERSION.SDK_INT >= 19) {
          try {
            // A failure to persist read access is only logged. The preview still loads, but the
            // saved URI may not be readable after a restart.
            getContentResolver().takePersistableUriPermission(result, Intent.FLAG_GRANT_READ_URI_PERMISSION);
          } catch (SecurityException e) {
            AppHelper.logException(e);
          }
        }
        // Only a preview is shown here. The avatar is stored when the user taps save.
        avatarUri = result.toString();
        avatarEditImage.setImageBitmap(loadBitmap(result));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // dismiss infoUser dialog
    if (infoUserVisible) {
      infoUserVisible = false;
      findViewById(R.id.layout_info_user).setVisibility(View.GONE);
      return;
    }

    // Order matters: the profile overlay closes first, then the base class may consume the press,
    // and only then does this screen's own navigation apply. super.onBackPressed is never called
    // here, so this method does not pop the fragment back stack.
    if (handleBackPressed()) return;

    Analytics2.getInstance().stop();

    // On an inner page of the ringtone fragment, the press refreshes the tab and hides any
    // tutorial instead of leaving.
    if (RingtoneFragment.getInstance().getCurrentPage() != 0) {
      sendRefreshBroadcast();
      if (tutorialVisible) {
        Intent intent = new Intent("key_show_tutorial");
        intent.putExtra("key_show_tutorial", false);
        sendBroadcast(intent);
      }
      return;
    }
    // goto Home
    else {
      if (currentTabId != R.id.layout_ringtone_action) {
        currentTabId = R.id.layout_ringtone_action;
        highlightTab(R.id.layout_ringtone_action);
        openFragment(RingtoneFragment.class, "key_to_ringtone");

        setTopBackground(false);
        // Restores the footer behavior tied to the footer view, as BottomNavReceiver does.
        bottomBehaviorParams.setBehavior(new BottomBehavior(findViewById(R.id.footer_action)));
      } else if (exitDialogEnabled) {
        exitDialogEnabled = false;
        showExitDialog();
      }
    }
  }

  @Override
  public void onClick(View v) {
    int clickId = v.getId();
    // The three profile-overlay ids are handled first. Any other id is treated as a tab, but only
    // while the overlay is hidden.
    if (clickId == R.id.avatar_image) {
      if (AppPrefs.getInstance().isProfileEditable()) {
        infoUserVisible = true;
        findViewById(R.id.layout_info_user).setVisibility(View.VISIBLE);
      }
    } else if (clickId == R.id.avatarEdit) {
      pickImage();
    } else if (clickId == R.id.saveUser) {
      infoUserVisible = false;
      saveUserProfile();
    } else if (!infoUserVisible) {
      onTabSelected(clickId);
      highlightTab(clickId);
      // Updated last, because onTabSelected needs the previous tab to detect a reselect.
      currentTabId = clickId;
    }
  }

  @Override
  public void onDestroy() {
    try {
      getLoadingHelper().setEnabled(false);
      ResourceManager.getInstance().release();
      // Receivers are nulled after unregistering so a second pass cannot unregister them twice. A
      // failure earlier in the try block skips the remaining cleanup, but super.onDestroy() still
      // runs.
      if (raterCloseReceiver != null) {
        unregisterReceiver(raterCloseReceiver);
        raterCloseReceiver = null;
      }
      if (bottomNavReceiver != null) {
        unregisterReceiver(bottomNavReceiver);
        bottomNavReceiver = null;
      }
      AdManager2.getInstance(this).destroy();

      RingtoneDownloadTracker.getInstance().remove();

      AppConstants.release();
    } catch (Exception e) {
      AppHelper.logException(e);
    } finally {
      super.onDestroy();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    IronSource.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!adLoaded) {
      // With adCheckCount still below 1, this marks ads as loaded even when none is available, and
      // the count is then set to 1. Later resumes without an ad may instead open the profile,
      // once, when downloads are pending.
      adLoaded = AppHelper.isAdAvailable(getApplicationContext()) || AppHelper.adCheckCount < 1;
      if (adLoaded) AppHelper.adCheckCount = 1;
      else if (!autoProfileOpened && AppConstants.getPendingDownloads().size() > 0) {
        autoProfileOpened = true;
        openProfileWithDownload();
      }
    }
    IronSource.onResume(this);
  }

  @Override
  public void sendBroadcast(Intent intent) {
    // "CLOSE_WAIT" is handled inside this activity and never broadcast. The flag comes from
    // "showRater", which defaults to false, and then the wait dialog is closed. All other actions
    // go to the system.
    if ("CLOSE_WAIT".equals(intent.getAction())) {
      setExitDialogEnabled(intent.getBooleanExtra("showRater", false));
      closeWaitDialog();
    } else {
      super.sendBroadcast(intent);
    }
  }

  public class BottomNavReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Triggered by "key_show_bottom_nav". It rebinds the footer behavior to the footer view.
      MainActivity.this.bottomBehaviorParams.setBehavior(new BottomBehavior(MainActivity.this.findViewById(R.id.footer_action)));
    }
  }

  public class RaterCloseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Same effect as the intercepted "CLOSE_WAIT" path in sendBroadcast, but it closes the wait
      // dialog before setting the flag.
      MainActivity.this.closeWaitDialog();
      MainActivity.setExitDialogEnabled(intent.getBooleanExtra("showRater", false));
    }
  }

}
