/*
 * Serves as a shared base for screens. It records the activity as mContext on creation and adds
 * slide animations to each start and finish override. It keeps one reusable progress dialog and
 * offers alerts, keyboard control, a network check and navigation to the home, login or error
 * screens. On each resume, a logged-in customer may trigger a request for a random message; the
 * message is shown as a styled toast, and the time it was shown is stored to hold off the next
 * request for ten minutes. Other helpers register the messaging token, report analytics identity
 * and screen views, and hand text to sharing apps or their store pages.
 */
package com.jalnera.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalnera.android.MyApplication;
import com.jalnera.android.R;
import com.jalnera.android.activity.v4.HomeV4Activity;
import com.jalnera.android.activity.v4.LoginV4Activity;
import com.jalnera.android.model.ToastListModel;
import com.jalnera.android.utility.Common;
import com.jalnera.android.utility.Constants;
import com.jalnera.android.utility.PreferenceUtils;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener only to hide the soft keyboard, so a subclass that overrides onClick
 * keeps that behaviour only by calling super.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate, so it is null until onCreate has run; the toast callback and token
	 * registration use it as their Context.
	 */
	public Context mContext;
	/**
	 * Created on first use by showProgressDialog and then reused; onStop dismisses it but never
	 * sets it back to null.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard for whichever view holds focus, not necessarily v.
		hideKeyboard(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For logged-in customers, fetch a random toast message at most once every 10 minutes
		try {
			if (PreferenceUtils.getCustomerId(this) != null && !PreferenceUtils.getCustomerId(this).isEmpty()) {
				if (PreferenceUtils.getLastToastDisplayTime(this) != null && !PreferenceUtils.getLastToastDisplayTime(this).isEmpty()) {
					// The stored value is read as epoch milliseconds. For example, a stored
					// 1,000,000 means a resume at 1,600,000 or later (600,000 ms is ten minutes)
					// fetches again, while 1,599,999 does not. A missing value means nothing has
					// been shown yet, so the request is made at once.
					if (getTimeMillis() >= (Long.parseLong(PreferenceUtils.getLastToastDisplayTime(this)) + TimeUnit.MINUTES.toMillis(10))) {
						apiToastMessageData(generateRandomNumber());
					}
				} else {
					apiToastMessageData(generateRandomNumber());
				}
			}
		} catch (Exception e) {
			// Any failure here, such as a stored time that does not parse as a long, is only
			// logged, and the resume goes on without a request.
			Common.printStackTrace(e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the dialog from outliving the visible screen; the same object is
		// shown again by the next showProgressDialog.
		dismissProgressDialog();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Runs after super so the custom animation replaces the default transition of the launch
		// just made.
		overRidePendingTransitionEnter();
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		super.startActivity(intent, options);
		overRidePendingTransitionEnter();

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overRidePendingTransitionEnter();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the exit animation applies to this closing screen.
		overRidePendingTransitionExit();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
		overRidePendingTransitionExit();
	}

	@Override
	public void finishActivityFromChild(@NonNull Activity child, int requestCode) {
		super.finishActivityFromChild(child, requestCode);
		overRidePendingTransitionExit();
	}

	/**
	 * Enter slides the new screen in from the right and the old one out to the left; the exit
	 * variant below reverses both directions.
	 */
	private void overRidePendingTransitionEnter() {
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	private void overRidePendingTransitionExit() {
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}

	public void showProgressDialog(String message) {
		try {
			// The message is applied only when the dialog is first built, so later calls reuse
			// that text whatever they pass. A null or empty message falls back to the progress
			// string.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
				// Not cancelable, so the dialog stays up until dismissProgressDialog or onStop
				// closes it.
				progressDialog.setCancelable(false);
				if (message != null && !message.equalsIgnoreCase("")) {
					progressDialog.setMessage(message);
				} else {
					progressDialog.setMessage(getString(R.string.progress));
				}

			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAlertMessage(Context context, String message) {
		// The dialog is built on the passed context rather than this activity; OK only dismisses
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(R.string.msg_alert);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
		builder.show();
	}

	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressLint("MissingPermission") NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Returns true only when there is an active network and it reports
		// connecting-or-connected, available and connected; otherwise it returns false.
		return networkInfo != null && networkInfo.isConnectedOrConnecting()
				&& connMgr.getActiveNetworkInfo().isAvailable()
				&& connMgr.getActiveNetworkInfo().isConnected();
	}

	public void hideKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			View currentFocusedView = activity.getCurrentFocus();
			// Hiding needs a focused view, its window token and the input manager; if any is
			// missing, the method quietly does nothing.
			if (currentFocusedView != null) {
				IBinder binder = activity.getCurrentFocus().getWindowToken();
				if (binder != null && imm != null) {
					imm.hideSoftInputFromWindow(binder, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void noNetworkActivity(Activity activity) {
		// Finishes the given activity, which may differ from this one. The fixed tag
		// "mainactivity" is sent as the Location extra, and the overload below lets the caller
		// choose the tag.
		Intent intent = new Intent(activity, NoNetworkActivity.class);
		intent.putExtra("Location", "mainactivity");
		startActivity(intent);
		activity.finish();
	}

	public void noNetworkActivity(Activity activity, String FromWhereCalled) {
		Intent intent = new Intent(activity, NoNetworkActivity.class);
		intent.putExtra("Location", FromWhereCalled);
		startActivity(intent);
		activity.finish();
	}

	public void webServicesNotWorkingActivity(Activity activity) {
		// Replaces the given activity with the error screen, with no extras.
		Intent intent = new Intent(activity, WebServicesNotWorkingActivity.class);
		startActivity(intent);
		activity.finish();
	}

	public void goToHomePage(Context context) {
		PreferenceUtils.clearSelectedProduct(context);
		Intent intent = new Intent(context, HomeV4Activity.class);
		// These flags start home in a new task and remove every earlier activity, so back from
		// home does not return to the screens before it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public String generateRandomNumber() {
		Random rand = new Random();
		int upperbound = 14382;
		// random value from 1 to upperbound
		int int_random = rand.nextInt(upperbound) + 1;
		return int_random + "";
	}

	public void apiToastMessageData(String randomNumber) {
		try {
			// Does nothing while offline. Otherwise the request runs asynchronously, and the
			// callback acts only on a non-null body whose flag is "1" or "Success" in any case and
			// whose message is non-empty.
			if (isOnline()) {
				MyApplication myApp = (MyApplication) getApplicationContext();
				myApp.getRetroFitInterface().getRandomNumber(randomNumber).enqueue(new Callback<ToastListModel>() {
					@Override
					public void onResponse(Call<ToastListModel> call, Response<ToastListModel> response) {
						ToastListModel resultPojo = response.body();
						if (resultPojo != null) {
							if (resultPojo.getResultflag() != null && !resultPojo.getResultflag().isEmpty()) {
								if (resultPojo.getResultflag().equalsIgnoreCase("1") || resultPojo.getResultflag().equalsIgnoreCase("Success")) {
									try {
										if (resultPojo.getMessage() != null && !resultPojo.getMessage().isEmpty()) {
											// The time is stored only when a message is about to
											// be shown. Empty, unsuccessful or failed responses
											// therefore leave the throttle untouched, and the next
											// resume asks again.
											PreferenceUtils.setToastLastDisplayTime(mContext, String.valueOf(getTimeMillis()));
											Toast toast = Toast.makeText(mContext, resultPojo.getMessage(), Toast.LENGTH_SHORT);
											View view = toast.getView();
											// getView may return null; the toast is then shown
											// with default styling.
											if (view != null) {
												//To change background
												view.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
												//Text color
												TextView text = view.findViewById(android.R.id.message);
												text.setTextColor(getResources().getColor(R.color.white));
												text.setTextSize(14.0f);
											}
											toast.show();
										}
									} catch (Exception e) {
										Common.printStackTrace(e);
									}
								}
							}
						}
					}

					// Failures are ignored: nothing is stored and nothing is shown.
					@Override
					public void onFailure(Call<ToastListModel> call, Throwable e) {

					}
				});
			}
		} catch (Exception e) {
			Common.printStackTrace(e);
		}
	}

	public void logOutDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(R.string.msg_alert);
		builder.setMessage(R.string.logout_message);
		builder.setPositiveButton("YES", (dialog, which) -> {
			try {
				// Acts only when preferences report a logged-in user. Cookies, then stored
				// preferences and cache, are cleared in separate try blocks, so a failure in one
				// step does not stop the next. The login screen then starts in a cleared task, and
				// this activity finishes.
				if (PreferenceUtils.checkUserLogin(BaseActivity.this)) {

					try {
						CookieSyncManager.createInstance(context);
						CookieManager.getInstance().removeAllCookie();

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Clear Application Data
					try {
						PreferenceUtils.setClearData(context);
						Constants.deleteCache(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Intent intent = new Intent(context, LoginV4Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
			} catch (Exception e) {
				Common.printStackTrace(e);
			}
		});
		builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
		builder.show();
	}

	public void showAppExitDialog(final Context context) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.msg_alert);
		builder.setMessage(R.string.msg_exit);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setPositiveButton(getString(R.string.msg_yes), (dialog, which) -> {
			// Only this activity finishes, and the first-time dialog preference is then set to
			// "true" through the passed context.
			finish();
			PreferenceUtils.setIsDialogueFistTime(context, "true");
		});
		builder.setNegativeButton(getString(R.string.msg_no), (dialog, which) -> dialog.dismiss());
		builder.create().show();
	}

	/**
	 * Returns a boxed Long; onResume compares it with a stored string parsed to long.
	 */
	public Long getTimeMillis() {
		return System.currentTimeMillis();
	}

	public void registerDeviceToken(Context context) {
		try {
			// The token arrives asynchronously. On failure it is only logged. On success a
			// non-empty token is saved first, then read back and sent with the device id, customer
			// id and mobile number to the application's registration.
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
				if (!task.isSuccessful()) {
					Log.e("FCM", "Fetching FCM registration token failed", task.getException());
					return;
				}
				if (task.getResult() != null && !task.getResult().isEmpty()) {
					String NewMobileToken = task.getResult();
					Common.showLog("FCMID : ", NewMobileToken);
					PreferenceUtils.setTokenId(context, NewMobileToken);
					MyApplication myApp = (MyApplication) getApplicationContext();
					myApp.registerDeviceToken(mContext, Common.getDeviceId(mContext), PreferenceUtils.getTokenId(context), PreferenceUtils.getCustomerId(context), PreferenceUtils.getCustomerMobileNumber(context));
				}
			});
		} catch (Exception e1) {
			Log.e("TAG", "init() Ex 368:" + e1.getMessage());
		}
	}

	//For Firebase User Id Tracking
	public void setFirebaseUserId() {
		MyApplication application = (MyApplication) getApplicationContext();
		// The customer id can be null when no one is logged in; it is passed to analytics
		// unchanged.
		application.getFirebaseAnalytics().setUserId(PreferenceUtils.getCustomerId(getApplicationContext()));
	}

	//For Firebase Screen Name Tracking
	public void setFirebaseScreenName(String screenName, String screenClass) {
		Bundle params = new Bundle();
		// Logs a manual screen_view event, so the screen name and class come from the caller
		// rather than from the activity.
		params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
		params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
		MyApplication application = (MyApplication) getApplicationContext();
		application.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
	}

	public void shareFacebook(String FacebookLink) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			boolean facebookAppFound = false;
			// A null or empty link falls back to a fixed storefront address.
			if (FacebookLink != null && !FacebookLink.isEmpty() && FacebookLink.length() > 0) {
				intent.putExtra(Intent.EXTRA_TEXT, FacebookLink);
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, "http://storefront.example/");
			}
			PackageManager pm = getPackageManager();
			List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
			// The first resolved activity whose package starts with the Facebook app package is
			// made the intent's only target.
			for (final ResolveInfo app : activityList) {
				if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {
					intent.setPackage(app.activityInfo.packageName);
					facebookAppFound = true;
					break;
				}
			}

			// Without that app, the share intent is replaced by a browser view of the web sharer
			// URL, which always carries the fixed address and never the given link.
			if (!facebookAppFound) {
				String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=http://storefront.example/";
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shareWhatAppMessage(Context context, final String WhatsAppLink) {
		boolean isWhatsApp = isWhatsAppInstalled();
		// When WhatsApp is absent, the download dialog is shown instead. Otherwise the text goes
		// only to com.whatsapp through a chooser, using the same fallback address for an empty
		// link.
		if (isWhatsApp) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.setPackage("com.whatsapp");
			if (WhatsAppLink != null && !WhatsAppLink.isEmpty() && WhatsAppLink.length() > 0) {
				intent.putExtra(android.content.Intent.EXTRA_TEXT, WhatsAppLink);
			} else {
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://storefront.example/");
			}
			intent = Intent.createChooser(intent, "Share with");
			startActivity(intent);
		} else {
			downloadWhatsApp(context);
		}
	}

	public void openWhatsAppContact(final String phoneNo) {
		try {
			// The phone number is appended to the web URL as given. If starting the view throws,
			// the catch retries with an smsto intent limited to com.whatsapp.
			Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phoneNo);

			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(sendIntent);
		} catch (Exception e) {

			Uri mUri = Uri.parse("smsto:" + phoneNo);
			Intent mShareIntent = new Intent(Intent.ACTION_SENDTO, mUri);
			mShareIntent.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(mShareIntent, ""));
		}
	}

	public void downloadWhatsApp(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.warning));
		builder.setMessage(getString(R.string.whats_app_not_installed));
		// NO only closes the dialog. YES first tries the store app's market URI and, if starting
		// it throws, opens the Play web page instead.
		builder.setNegativeButton(getString(R.string.msg_no), (dialog, which) -> {
		});
		builder.setPositiveButton(getString(R.string.msg_yes), (dialog, which) -> {
			try {
				Intent downloadWhatsApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
				downloadWhatsApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(downloadWhatsApp);
			} catch (Exception e) {
				e.printStackTrace();
				Intent downloadWhatsApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
				downloadWhatsApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(downloadWhatsApp);
			}
		});
		builder.show();
	}

	public boolean isWhatsAppInstalled() {
		PackageManager packageManager = getPackageManager();
		boolean whatsAppInstalled;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// is the only path that returns false.
			packageManager.getApplicationInfo("com.whatsapp", 0);
			whatsAppInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			whatsAppInstalled = false;
		}
		return whatsAppInstalled;
	}

	public void showLastBoughtToast(Activity activity) {
		try {
			// Shows the stored last-bought text only when it is non-empty, with the same colours
			// as the random toast but the default text size.
			if (PreferenceUtils.getLastBought(this) != null && !PreferenceUtils.getLastBought(this).isEmpty()) {
				Toast toast = Toast.makeText(activity, PreferenceUtils.getLastBought(this), Toast.LENGTH_SHORT);
				View view = toast.getView();
				//To change background
				if (view != null) {
					view.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
					//Text color
					TextView text = view.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.white));
				}
				toast.show();
			}
		} catch (Exception e) {
			Common.printStackTrace(e);
		}
	}

	public void showKeyboard(Activity activity, EditText editText) {
		try {
			// The input manager comes from this activity; SHOW_IMPLICIT marks the request as not
			// explicitly made by the user.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
