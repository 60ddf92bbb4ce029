/*
 * Main screen activity that shows the device safety status kept in AppPrefs, the virus database
 * version and the last scan date, and links to scanning, vulnerabilities, rating and settings.
 * onCreate runs a fixed sequence: it queues a rating prompt, loads the layout, installs the
 * database files if one is missing, builds views and menus, reports a screen view, requests an
 * interstitial ad and schedules a daily alarm. The status is a string: STATUS_OK, STATUS_WARNING,
 * or anything else, which is shown as a threat. initViews may raise the stored status to a
 * warning, and updateStatusUi paints it. onResume repaints only when the stored status differs
 * from currentStatus, and onPause reports the last user interaction time.
 */
package com.obvivik.mobile.safe;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.mobile.safe.av.receivers.UpdateNotificationReceiver;
import com.obvivik.mobile.safe.engine.DatabaseInstaller;
import com.obvivik.mobile.safe.engine.ScanEngine;
import com.obvivik.mobile.safe.metrics.Metrics;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.circlemenu.library.widget.CircleMenu;
import com.circlemenu.library.widget.CircleMenuBuilder;
import com.circlemenu.library.widget.CircleMenuItem;
import com.circlemenu.library.widget.CircleMenuItemBuilder;
import com.circlemenu.library.widget.CircleMenuItemParams;
import com.circlemenu.library.widget.CircleMenuLayout;
import com.circlemenu.library.widget.CircleMenuLayoutBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnevex.RatingDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {
	boolean dbUpdated = false;

	private LinearLayout mainLayout;
	private Animation pulseAnimation;
	/**
	 * Status last painted by updateStatusUi, which refreshStatus compares with the stored status
	 * to decide whether to repaint. onCreate seeds it with STATUS_OK, so it is never null by the
	 * time either method runs.
	 */
	private String currentStatus;
	private ImageView statusImage, menuButton, checkImage;
	private ImageView checkIcon;
	private TextView statusTitle, statusDesc, lastScanText;
	TextView virusDbText;
	/**
	 * App state store from AppPrefs.getInstance, assigned in onCreate before initViews and
	 * trackScreenView, which both read it.
	 */
	private AppPrefs safetyState;
	/**
	 * Created and loaded in setupInterstitialAd, with a MainAdListener that receives this
	 * activity.
	 */
	InterstitialAd interstitialAd;
	/**
	 * How long the database update dialog shows its loading state, in milliseconds: 5000 is five
	 * seconds.
	 */
	static int dbUpdateDelayMs = 5000;
	/**
	 * Picks the update button background in initViews: 0 shows db_update, and any other value
	 * shows db_not_updated.
	 */
	int dbUpdateState = 0;
	/**
	 * Cleared in onCreate and onResume, so each return to this screen starts from false.
	 */
	boolean navigating;
	ScanEngine scanEngine;

	/**
	 * Builds a request that marks the emulator and one fixed device as test devices, logs the
	 * request through Metrics, starts loading, and then attaches the listener.
	 */
	private void setupInterstitialAd()

	{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		final AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("BF1AAC523B45F7616AE099865B369F85");
		AdRequest adRequest = builder.build();
		Metrics.logInterstitialRequested(this);
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new MainAdListener(this));
	}

	/**
	 * Builds a circular menu at position 2 with four 100 by 100 items (scan files,
	 * vulnerabilities, rate, settings), placed from start angle -180 to end angle -270 at the
	 * medium radius.
	 */
	private void setupFloatingMenu() {

		@SuppressWarnings("deprecation")
		ImageView menuIcon = new ImageView(this);
		menuIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_moreoverflow_normal_holo_dark));

		CircleMenu circleMenu = new CircleMenuBuilder(this).setPosition(2)
				.setContentView(menuIcon).build();

		// One builder is shared, and each item is built right after its own content view is set on
		// it, so each setContentView call must stay paired with its build call.
		CircleMenuItemBuilder itemBuilder = new CircleMenuItemBuilder(this);
		ImageView scanFilesIcon = new ImageView(this);
		scanFilesIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_search48));

		CircleMenuItem scan_everything = itemBuilder.setContentView(scanFilesIcon)
				.build();
		CircleMenuItemParams scanFilesParams = new CircleMenuItemParams(100, 100);
		scan_everything.setLayoutParams(scanFilesParams);
		ImageView vulnerabilitiesIcon = new ImageView(this);
		vulnerabilitiesIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_vulne48));
		CircleMenuItem check_vulnerabilities = itemBuilder.setContentView(
				vulnerabilitiesIcon).build();
		CircleMenuItemParams vulnerabilitiesParams = new CircleMenuItemParams(100, 100);
		check_vulnerabilities.setLayoutParams(vulnerabilitiesParams);

		ImageView rateIcon = new ImageView(this);
		rateIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_star48));
		CircleMenuItem rate_app = itemBuilder.setContentView(rateIcon).build();
		CircleMenuItemParams rateParams = new CircleMenuItemParams(100, 100);
		rate_app.setLayoutParams(rateParams);

		ImageView settingsIcon = new ImageView(this);
		settingsIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_menu_settings48));
		CircleMenuItem settings = itemBuilder.setContentView(settingsIcon).build();
		CircleMenuItemParams settingsParams = new CircleMenuItemParams(100, 100);
		settings.setLayoutParams(settingsParams);

		// The addItem calls set the order of the items along the arc. The finished layout is
		// attached to circleMenu.
		CircleMenuLayout circleMenuLayout = new CircleMenuLayoutBuilder(this)
				.addItem(scan_everything)
				.addItem(check_vulnerabilities)
				.addItem(rate_app)
				.addItem(settings)
				.setStartAngle(-180)
				.setEndAngle(-270)
				.setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
				.attachTo(circleMenu).build();

		scan_everything.setOnClickListener(new OpenScanFilesListener(this));

		check_vulnerabilities.setOnClickListener(new OpenVulnerabilitiesListener(this));
		// The rate item gets an EmailClickListener that also receives circleMenuLayout, unlike the
		// other three listeners.
		rate_app.setOnClickListener(new EmailClickListener(this, circleMenuLayout));

		settings.setOnClickListener(new OpenSettingsListener(this));
	}

	/**
	 * Binds the status views, fills the database version line and the update button, and builds
	 * the floating menu. It then raises the stored status where needed, fills in the last scan
	 * date and paints the status.
	 */
	private void initViews() {
		// status UI
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		statusTitle = (TextView) findViewById(R.id.tv_status_title);
		statusDesc = (TextView) findViewById(R.id.tv_status_desc);
		checkIcon = (ImageView) findViewById(R.id.img_check);
		lastScanText = (TextView) findViewById(R.id.tv_lastscan);
		virusDbText = (TextView) findViewById(R.id.tv_virusdb);
		Button iv_db_update = (Button) findViewById(R.id.iv_db_update);
		lastScanText.setText("");
		virusDbText.setText(getResources().getString(R.string.virus_database)
				+ " " + AppPrefs.getDatabaseVersion(MainActivity.this));

		if (dbUpdateState == 0) {
			iv_db_update.setBackgroundResource(R.drawable.db_update);
		} else {
			iv_db_update.setBackgroundResource(R.drawable.db_not_updated);
		}
		iv_db_update.setOnClickListener(new DbUpdateClickListener(
				MainActivity.this));
		setupFloatingMenu();
		// check and update the status
		if (safetyState.isNeverScanned()) {
			// never scanned before
			safetyState.setStatus("STATUS_WARNING");
		}

		// An overdue scan raises only a non-error status to a warning, so a found threat keeps
		// showing even when the last scan is old.
		if (safetyState.isScanOverdue()) {
			// last scan is too old
			if (!"STATUS_ERROR".equals(safetyState.getStatus())) {
				// no threats found, show warning
				safetyState.setStatus("STATUS_WARNING");
			}
		}

		// A zero time means no scan is recorded, and the last-scan line stays empty from the
		// earlier setText. The date is formatted day-month-year in the default locale and time
		// zone.
		if (safetyState.getLastScanTime() != 0L) {

			/* Getting Last Scan In Main Activity */

			Resources res = getResources();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date date = new Date(safetyState.getLastScanTime());
			String dateNew = formatter.format(date);
			lastScanText.setText(res.getString(R.string.last_scanned_on) + " "
					+ dateNew);
		}

		// refresh the UI
		updateStatusUi();
		// The never-scanned flag is cleared only after updateStatusUi has used it to choose the
		// never-scanned description, so later paints fall through to the overdue check.
		safetyState.setNeverScanned(false);
	}

	/**
	 * The streams are opened only to test that the files exist, and closed at once. The first
	 * missing file skips the remaining checks and installs the database files.
	 */
	private void checkBlacklistFiles() {
		try {
			FileInputStream fis1 = openFileInput("blacklist_apps.xml");
			fis1.close();
			
			FileInputStream fis2 = openFileInput("blacklist_files.xml");
			fis2.close();
			
			FileInputStream fis3 = openFileInput("vulnerabilities.xml");
			fis3.close();
			
		} catch (FileNotFoundException fnf) {
			// DatabaseInstaller.install runs for whichever of the three files is missing first;
			// the checks after it are skipped.
			fnf.printStackTrace();
			Log.d("tag", "File not found");
			// install the database files
			DatabaseInstaller.install(this);
		} catch (IOException e) {
			// Any other IOException, for example on close, is only printed, and the database is
			// not installed.
			e.printStackTrace();
		}

	}

	/**
	 * Paints the background, status icon, check icon and texts for the stored status, then records
	 * the painted status in the field currentStatus.
	 */
	private void updateStatusUi() {
		// This local copy shadows the field and must not be null, since equals is called on it.
		String currentStatus = safetyState.getStatus();
		// clear the background first
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		Resources res = getResources();
		if (currentStatus.equals("STATUS_OK")) {
			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
			statusImage.setImageDrawable(res
					.getDrawable(R.drawable.ic_status_ok));
			checkIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector));
			statusTitle.setText(res.getString(R.string.status_ok));
			statusDesc.setText(res.getString(R.string.no_threats_found));
			this.currentStatus = "STATUS_OK";
		} else if (currentStatus.equals("STATUS_WARNING")) {
			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
			statusImage.setImageDrawable(res
					.getDrawable(R.drawable.ic_status_warning));
			checkIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector_warning));
			statusTitle.setText(res.getString(R.string.status_warning));
			// If the status is a warning but the app is neither never-scanned nor overdue,
			// statusDesc keeps its previous text.
			if (safetyState.isNeverScanned()) {
				statusDesc.setText(res.getString(R.string.never_scanned));
			} else if (safetyState.isScanOverdue()) {
				statusDesc.setText(res
						.getString(R.string.long_time_since_last_scan));
			}

			this.currentStatus = "STATUS_WARNING";
		} else {

			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
			statusImage.setImageDrawable(res
					.getDrawable(R.drawable.ic_status_threat));
			checkIcon.setImageDrawable(res
					.getDrawable(R.drawable.btn_check_hw_selector_error));
			statusTitle.setText(res.getString(R.string.status_threat));
			statusDesc.setText(res.getString(R.string.status_threats_found));
			this.currentStatus = "STATUS_ERROR";
		}
	}

	/**
	 * Refreshes the database version line every time, then repaints the status views only when the
	 * stored status differs from currentStatus, using the same choices per status as
	 * updateStatusUi. Example: with currentStatus STATUS_OK and a stored STATUS_ERROR, the threat
	 * branch runs.
	 */
	private void refreshStatus() {
		virusDbText.setText(getResources().getString(R.string.virus_database)
				+ " " + AppPrefs.getDatabaseVersion(MainActivity.this));
		String newStatus = safetyState.getStatus();
		if (currentStatus.equals(newStatus)) {
			// same status, nothing to change
		} else {
			// status has changed, update UI
			mainLayout.setBackgroundColor(Color.TRANSPARENT);

			Resources res = getResources();
			if (newStatus.equals("STATUS_OK")) {
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
				statusImage.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_ok));
				checkIcon.setImageDrawable(res
						.getDrawable(R.drawable.btn_check_hw_selector));
				statusTitle.setText(res.getString(R.string.status_ok));
				statusDesc.setText(res.getString(R.string.no_threats_found));
			} else if (newStatus.equals("STATUS_WARNING")) {
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
				statusImage.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_warning));
				checkIcon.setImageDrawable(res
						.getDrawable(R.drawable.btn_check_hw_selector_warning));
				statusTitle.setText(res.getString(R.string.status_warning));
				if (safetyState.isNeverScanned()) {
					statusDesc.setText(res.getString(R.string.never_scanned));
				} else if (safetyState.isScanOverdue()) {
					statusDesc.setText(res
							.getString(R.string.long_time_since_last_scan));
				}
			} else {
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
				statusImage.setImageDrawable(res
						.getDrawable(R.drawable.ic_status_threat));
				checkIcon.setImageDrawable(res
						.getDrawable(R.drawable.btn_check_hw_selector_error));
				statusTitle.setText(res.getString(R.string.status_threat));
				statusDesc.setText(res.getString(R.string.status_threats_found));
			}
		}
	}

	/**
	 * Links the check button to OpenScanListener, starts the scale_up_down pulse, and links the
	 * menu icon to OpenMenuListener. img_check is the same view that initViews stored in
	 * checkIcon, so the pulse runs on the icon that updateStatusUi paints.
	 */
	private void setupCheckButton() {
		LinearLayout checkBtn = (LinearLayout) findViewById(R.id.btn_check_device);
		checkBtn.setOnClickListener(new OpenScanListener(this));
		checkImage = (ImageView) findViewById(R.id.img_check);
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
		checkImage.startAnimation(pulseAnimation);

		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new OpenMenuListener(this));
	}

	private void trackScreenView() {
		// track main screen view
		// The class name is the key for the first-time check, so only the first view is reported
		// as first time.
		String screenName = MainActivity.class.getSimpleName();
		// A new tracker is made on each call, using the tracking ID from resources.
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(
				getResources().getString(R.string.analytics_tracking_id));
		String trackScreenName = safetyState.isFirstTime(screenName)
				? "First Time Main screen" : "Main screen";
		tracker.setScreenName(trackScreenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Request code 0 and flags 0 give an equal PendingIntent each time, so running onCreate again
	 * replaces the alarm instead of adding a second one.
	 */
	private void scheduleUpdateAlarm() {

		Intent intent = new Intent(this,
				UpdateNotificationReceiver.class);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(this, 0, intent, 0);

		// RTC alarms do not wake the device. The first one is due at once and then repeats about
		// daily, since inexact alarms may be shifted.
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// repeat once a day
		alarmManager.setInexactRepeating(AlarmManager.RTC,
				System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);

	}

	/**
	 * Order matters here: safetyState and currentStatus must be set before initViews, and the
	 * database files are checked before the screen is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new RatingDialog(this, getResources().getString(R.string.email))
				.setEnabled(true).setMinRating(4)
				.showAfter(3);

		Metrics.onActivityCreated(this);
		setContentView(R.layout.activity_main);
		safetyState = AppPrefs.getInstance(this);
		// updateStatusUi, called from initViews, overwrites this with the status it actually
		// paints.
		currentStatus = "STATUS_OK";
		navigating = false;

		checkBlacklistFiles();

		initViews();
		setupCheckButton();
		trackScreenView();
		setupInterstitialAd();
		scheduleUpdateAlarm();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu, menu);

		// Returning true lets the inflated menu be shown.
		return true;

	}

	/**
	 * Scan, vulnerabilities and settings each log a menu click and start their activity. Rate us
	 * opens the rating dialog with showAfter(0) and marks the app as rated at once, whatever
	 * rating is then chosen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.menu_scansdcard:
			// track menu
			Metrics.trackMenuClick(true, this);
			startActivity(new Intent(this, ScanFilesActivity.class));
			return true;
		case R.id.menu_checkvulnerabilities:
			// track menu
			Metrics.trackMenuClick(true, this);
			startActivity(new Intent(this, VulnerabilitiesActivity.class));
			return true;
		case R.id.menu_rateus:
			new RatingDialog(this, getResources().getString(R.string.email))
					.setEnabled(true).setMinRating(4).showAfter(0);
			AppPrefs.setRated(this, true);
			return true;
		case R.id.menu_settings:
			// track menu
			Metrics.trackMenuClick(true, this);
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		default:
			// Unhandled items go to the framework implementation.
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Reports lastInteractionTime, which stays 0 until the user first interacts with this activity
	 * instance.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// report the last interaction time
		Metrics.onActivityPaused(this, lastInteractionTime);
	}

	/**
	 * Clears navigating and repaints the status if the stored value has changed while the activity
	 * was in the background.
	 */
	@Override
	public void onResume() {
		super.onResume();
		navigating = false;
		Metrics.onActivityResumed(this);
		refreshStatus();
	}

	// the last interaction time
	long lastInteractionTime = 0;

	/**
	 * The framework calls this for each key, touch or trackball event sent to the activity. It
	 * records the wall-clock time in milliseconds.
	 */
	@Override
	public void onUserInteraction() {
		lastInteractionTime = System.currentTimeMillis();
		super.onUserInteraction();
	}

}
