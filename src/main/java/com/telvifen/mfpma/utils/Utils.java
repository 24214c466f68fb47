/*
 * Static helpers for the app's Android screens, in four groups: HTTP calls to the citizen portal
 * (question form, push token register and unregister), date string conversions, confirmation
 * dialogs that place phone calls or open another app, and device checks for connectivity and
 * screen width. The class has no instance state. Each network method builds its own HttpClient and
 * shuts it down in a finally block. getFormatedDate and callCenter read the same "lang" entry of
 * the "AUTH" preferences, defaulting to "fr", to choose between French output and the resource
 * arrays or a right-aligned title. convertDateFromWS produces exactly the yyyy-MM-dd HH:mm:ss UTC
 * string that getFormatedDate parses, so the two can be chained.
 */
package com.telvifen.mfpma.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvifen.mfpma.R;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Utils {

	public final static String SENDER_ID = "YOUR_SENDER_ID";
	
	/**
	 * Builds a fresh list on every call that pairs a numeric id with a drawable. Ids are not keys
	 * in a map: several drawables appear under more than one id, and re is listed for both 13588
	 * and 13582. A lookup must therefore scan the pairs, and insertion order is kept.
	 */
	public static ArrayList<Pair<Integer, Integer>> getListImageCible() {
		ArrayList<Pair<Integer, Integer>> listImage = new ArrayList<Pair<Integer, Integer>>();
		listImage.add(new Pair<Integer, Integer>(11932, R.drawable.papiers));
		listImage.add(new Pair<Integer, Integer>(11946, R.drawable.famille));
		listImage.add(new Pair<Integer, Integer>(12072, R.drawable.douane));
		listImage.add(new Pair<Integer, Integer>(12089, R.drawable.formation));
		listImage.add(new Pair<Integer, Integer>(12093,
				R.drawable.action_social));
		listImage.add(new Pair<Integer, Integer>(20010,
				R.drawable.fiscalite_par));
		listImage.add(new Pair<Integer, Integer>(11954, R.drawable.mre));
		listImage.add(new Pair<Integer, Integer>(12081, R.drawable.re));
		listImage.add(new Pair<Integer, Integer>(11974, R.drawable.logement));
		listImage
				.add(new Pair<Integer, Integer>(11980, R.drawable.vie_entreprise));
		listImage.add(new Pair<Integer, Integer>(12001, R.drawable.travail));
		listImage.add(new Pair<Integer, Integer>(12024, R.drawable.investir));
		listImage.add(new Pair<Integer, Integer>(20033,
				R.drawable.fiscalite_pro));
		listImage.add(new Pair<Integer, Integer>(12100, R.drawable.loisir));
		listImage.add(new Pair<Integer, Integer>(11689, R.drawable.papiers));
		listImage.add(new Pair<Integer, Integer>(13566, R.drawable.famille));
		listImage.add(new Pair<Integer, Integer>(13574, R.drawable.douane));
		listImage.add(new Pair<Integer, Integer>(13620, R.drawable.formation));
		listImage.add(new Pair<Integer, Integer>(13612,
				R.drawable.action_social));
		listImage.add(new Pair<Integer, Integer>(20011,
				R.drawable.fiscalite_par));
		listImage.add(new Pair<Integer, Integer>(20177, R.drawable.mre));
		listImage.add(new Pair<Integer, Integer>(13588, R.drawable.re));
		listImage.add(new Pair<Integer, Integer>(13582, R.drawable.re));
		listImage.add(new Pair<Integer, Integer>(13594, R.drawable.logement));
		listImage.add(new Pair<Integer, Integer>(13606, R.drawable.vie_entreprise));
		listImage.add(new Pair<Integer, Integer>(13600, R.drawable.travail));
		listImage.add(new Pair<Integer, Integer>(13557, R.drawable.investir));
		listImage.add(new Pair<Integer, Integer>(20034,
				R.drawable.fiscalite_pro));
		listImage.add(new Pair<Integer, Integer>(13627, R.drawable.loisir));
		return listImage;
	}


	/**
	 * POST target of sendForm. The query string carries the portlet routing to the send action,
	 * while the request body carries only the six form fields.
	 */
	private static final String URL_FORM = "http://www.citizen-portal.example/web/guest/home?p_p_id=mmspservicepublicdiffusion_WAR_mmspservicepublicdiffusionportlet&p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_mmspservicepublicdiffusion_WAR_mmspservicepublicdiffusionportlet__spage=%2Fportlet_action%2Fma%2Fmmsp%2Fdiffus%2FwriteQuestion%2Fsend&_mmspservicepublicdiffusion_WAR_mmspservicepublicdiffusionportlet__sorig=%2Fportlet_action%2Fma%2Fmmsp%2Fdiffus%2FwriteQuestion%2Fview";

	/**
	 * Posts the question form synchronously and returns false on any HTTP status of 400 or more,
	 * or on a protocol or I/O error. Since this is blocking network I/O on the calling thread,
	 * callers keep it off the UI thread. The mail argument fills both email and confirmEmail, so
	 * the two portal fields always match.
	 */
	public static boolean sendForm(String subject, String mail, String msg,
			int idVille, int idTheme) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(URL_FORM);

		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.setHeader("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		// Starts true and is only ever cleared. A 2xx or 3xx response leaves it true even though
		// redirects are not checked further.
		boolean sent = true;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
			nameValuePairs.add(new BasicNameValuePair("email", mail));
			nameValuePairs.add(new BasicNameValuePair("sujet", subject));
			nameValuePairs.add(new BasicNameValuePair("message", msg));
			nameValuePairs.add(new BasicNameValuePair("confirmEmail", mail));
			nameValuePairs.add(new BasicNameValuePair("idVille", idVille + ""));
			nameValuePairs
					.add(new BasicNameValuePair("idTheme", idTheme + ""));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpPost);
			// A failing status does not stop the method: the error body is still read and logged
			// below, and false is returned after the connection is shut down.
			if (response.getStatusLine().getStatusCode() >= 400)
				sent = false;
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String bufferedStrChunk = null;

			// readLine drops the line terminators, so the logged response is the whole body joined
			// without newlines.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				stringBuilder.append(bufferedStrChunk);
			}
			String reponse = stringBuilder.toString();
			Log.e("reponse", reponse);

		} catch (ClientProtocolException cpe) {
			Log.e("erreur", cpe.getMessage());
			sent = false;

		} catch (IOException ioe) {
			Log.e("erreur", ioe.getMessage());
			sent = false;
		} finally {
			// Runs on success and on failure alike. The client is local to this call, so shutting
			// down its connection manager affects no other request.
			httpClient.getConnectionManager().shutdown();
		}
		return sent;
	}

	/**
	 * StringUtils.isNotBlank returns false for null, "" and whitespace-only strings such as "  ",
	 * so isEmpty below is true for all three.
	 */
	public static boolean isNotEmpty(String string) {
		return StringUtils.isNotBlank(string);
	}

	public static boolean isEmpty(String string) {
		return !isNotEmpty(string);
	}

	/**
	 * Registers the push token with a GET whose path is the token followed by a fixed trailing
	 * segment. The token is concatenated into the URL as is. Errors are printed and swallowed, so
	 * the caller gets no signal either way.
	 */
	public static void registerDevice(String token) {
		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(
				"http://www.citizen-portal.example:8888/webservice/index.php/push/register_device/android/"
						+ token + "/1.1.3");

		try {
			httpClient.execute(httpGet);
			Log.e("GCM", "ok");
			// Logged whenever execute returns, whatever the status code, since the response is
			// never inspected.
			FlurryAgent.logEvent("Activation_push");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Same pattern as registerDevice, with the token as the last path segment and no trailing
	 * segment.
	 */
	public static void unregisterDevice(String token) {

		HttpClient httpClient = new DefaultHttpClient();

		HttpGet httpGet = new HttpGet(
				"http://www.citizen-portal.example:8888/webservice/index.php/push/unregister_device/"
						+ token);

		try {

			httpClient.execute(httpGet);
			Log.e("GCM", "ok");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Placed after the try/finally, so this event is logged even when the request threw.
		FlurryAgent.logEvent("Desactivation_push");
	}

	public static String getMonth(int month) {

		return "";
	}

	/**
	 * 
	 * Converts a date from the web service format (dd/MM/yyyy, optionally
	 * with time) to the yyyy-MM-dd HH:mm:ss format.
	 * 
	 * @param date
	 * @param isWithTime
	 * @return converted date, or an empty string if null or unparseable
	 */
	public static String convertDateFromWS(String date, boolean isWithTime) {
		String strDate = "";

		if (date == null) {
			strDate = "";
		} else {
			SimpleDateFormat dateFormatter;
			// The input pattern depends on isWithTime. Without time, a date-only input parses to
			// midnight, so the output ends in 00:00:00.
			if (isWithTime)
				dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
			else
				dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

			SimpleDateFormat oldDateFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.US);
			// Both formatters use UTC, so the parsed day and time fields are written back
			// unchanged, with no offset shift from the device zone.
			dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			oldDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date aujourdhui = new Date();
			Date mDate;

			try {

				// SimpleDateFormat is lenient by default and parses only a matching prefix. An
				// out-of-range day such as 32 rolls into the next month, and trailing text after
				// the pattern is ignored rather than rejected.
				mDate = dateFormatter.parse(date);
				strDate = oldDateFormatter.format(mDate);

			} catch (ParseException e) {
				Log.e("error convert date", "error convert date : "
						+ e.toString());
				strDate = "";
			}
		}
		return strDate;

	}
	
	
	/**
	 * Parses an ISO-like timestamp with a literal Z suffix into a Date. It returns null on a
	 * ParseException after printing the trace, so callers must null-check the result.
	 */
	public static Date StrinToDate(String datee){
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		// The quoted 'Z' is matched as plain text and carries no zone. Without this line the
		// fields would be read in the device's default zone.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(datee);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	} 

	/**
	 * Turns a yyyy-MM-dd HH:mm:ss UTC string into a display date. In French the text comes from
	 * SimpleDateFormat with the French locale; for any other language setting it is assembled from
	 * the days_array and months_array resources. An unparseable string returns "".
	 */
	public static String getFormatedDate(String date, Context context) {

		SharedPreferences pref = context.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);
		String local = pref.getString("lang", "fr");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date aujourdhui = new Date();
		// A null date is not an error: aujourdhui keeps its new Date() value, so the current
		// moment is formatted.
		if (date != null) {
			try {
				// On a bien reçu une chaine, on la parse en Date
				aujourdhui = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();

				return "";
			}
		}
		String rezultDate = "";
		if (local.equals("fr")) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("E dd MMMM yyyy",
					Locale.FRENCH);
			sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
			rezultDate = sdf2.format(aujourdhui);

			// Capitalizing day
			rezultDate = rezultDate.replaceFirst(".", ("" + rezultDate
					.charAt(0)).toUpperCase());
		} else {

			// The Calendar is set to UTC to match the parser. With the device zone, a late-evening
			// UTC time could land on the next or previous day.
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			calendar.setTime(aujourdhui);

			// Getting day, month and year
			int year = calendar.get(Calendar.YEAR);
			int numDay = calendar.get(Calendar.DAY_OF_WEEK);
			int dayMonth = calendar.get(Calendar.DATE);
			int month = calendar.get(Calendar.MONTH);

			// Getting day
			String[] days = context.getResources().getStringArray(
					R.array.days_array);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so days_array must start with
			// Sunday and hold seven entries. A Monday gives 2 and picks days[1]. MONTH is
			// zero-based, so months_array must start with January; a March date gives 2.
			String day = days[numDay - 1];

			// Crafting date
			rezultDate = day + " " + dayMonth + " "
					+ context.getResources().getStringArray(R.array.months_array)[month]+ " "


					+ year;
		}

		return rezultDate;

	}

	/**
	 * Shows a non-cancelable dialog with three buttons. The positive and neutral buttons each dial
	 * a fixed number and log a distinct analytics event, and the negative button only closes the
	 * dialog. The button labels come from string resources.
	 */
	public static void callCenter(final Context context) {

		// Getting language
		SharedPreferences pref = context.getSharedPreferences("AUTH",
				Context.MODE_PRIVATE);
		String local = pref.getString("lang", "fr");

		final AlertHelper builder = new AlertHelper(context);

		builder.setCancelable(false).setPositiveButton(
				context.getString(R.string.etranger),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						String finalNum = "00212500000000";

						// ACTION_CALL dials immediately without the dialer confirmation. It needs
						// the CALL_PHONE permission, or startActivity throws a SecurityException.
						final Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + finalNum));
						context.startActivity(intent);

						dialog.dismiss();
						FlurryAgent.logEvent("Appel_Idarati_Etranger");

					}
				});
		builder.setNegativeButton(context.getString(R.string.non),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setNeutralButton(context.getString(R.string.maroc),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String finalNum = "1234";

						final Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + finalNum));
						context.startActivity(intent);

						dialog.dismiss();
						FlurryAgent.logEvent("Appel_Idarati_Maroc");

					}

				});

		TextView title = new TextView(context);
		title.setText(context.getString(R.string.tel));
		title.setPadding(10, 10, 10, 10);
		if (!local.equals("fr")) {
			title.setGravity(Gravity.RIGHT);
		}
		
		title.setTextSize(23);
		builder.setTitle(context.getString(R.string.tel)).setMessage(
				context.getString(R.string.telmessage));

		// The dialog is shown only if the builder returned one, so a null from create() ends the
		// method silently.
		Dialog dial = builder.create();
		if (dial != null)
			dial.show();

	}

	/**
	 * getActiveNetworkInfo returns null when there is no default network, and the first check
	 * short-circuits before the other two calls. The method returns true only when that network is
	 * both available and connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager con_manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (con_manager.getActiveNetworkInfo() != null
				&& con_manager.getActiveNetworkInfo().isAvailable() && con_manager
					.getActiveNetworkInfo().isConnected());
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context mActivity) {
		int width = 0;
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * Asks for confirmation before calling one of at most two numbers parsed from num. The numbers
	 * list is final so the click listeners can read it after this method returns.
	 */
	public static void callPhoneNumbers(String num, final Context context) {
		final AlertHelper builder = new AlertHelper(context);
		builder.setCancelable(false);

		final ArrayList<String> numbers = new ArrayList<String>();

		String finalNum = num.trim();
		int indexSlash = finalNum.indexOf("/");

		// Splitting keeps the text before the first slash and, as the second number, the text
		// after the next slash if there is one. For "0522/0523" the buttons are 0522 and 0523. For
		// "1/2/3" they are 1 and 3, with the middle part dropped. Parts are not trimmed, so "0522
		// / 0523" keeps the spaces.
		if (indexSlash != -1) {
			// if there is '/' in the number
			String finalNum1 = finalNum.substring(0, indexSlash);
			numbers.add(finalNum1);

			finalNum1 = finalNum
					.substring(indexSlash + 1, finalNum.length());
			indexSlash = finalNum1.indexOf("/");
			if (indexSlash != -1) {
				finalNum1 = finalNum1.substring(indexSlash + 1,
						finalNum1.length());

			}
			numbers.add(finalNum1);

		} else {

			// there is no '/' in the number
			numbers.add(finalNum);
		}

		// With one number, the positive button is a generic yes. With two, each number becomes its
		// own button label, using the positive and neutral slots.
		if (numbers.size() == 1) {
			builder.setPositiveButton(context.getString(R.string.oui),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							final Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + numbers.get(0)));
							context.startActivity(intent);

							dialog.dismiss();
						}
					});
		} else {

			builder.setPositiveButton(numbers.get(0),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							final Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + numbers.get(0)));
							context.startActivity(intent);
							dialog.dismiss();
						}
					});
			builder.setNeutralButton(numbers.get(1),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							final Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + numbers.get(1)));
							context.startActivity(intent);
							dialog.dismiss();
						}
					});
		}

		builder.setNegativeButton(context.getString(R.string.non),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		builder.setTitle(context.getString(R.string.tel)).setMessage(
				context.getString(R.string.telmessage));

		Dialog dial = builder.create();
		if (dial != null)
			dial.show();

	}

	/**
	 * Offers to open another app, where uri is a package name, not a URI. If the package is
	 * installed, its launcher intent is started. Otherwise the store opens on its details page.
	 */
	public static void goToIdaratiApp(final Context mContext, final String uri,
			String msg) {
		final AlertHelper builder = new AlertHelper(mContext);

		builder.setCancelable(false).setPositiveButton(
				mContext.getString(R.string.oui),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The dialog is dismissed before any launch, so it is already gone when
						// the other activity starts.
						dialog.dismiss();

						boolean appInstalled = appInstalledOrNot(mContext, uri);
						if (appInstalled) {
							Intent LaunchIntent = mContext
									.getPackageManager()
									.getLaunchIntentForPackage(uri);
							mContext.startActivity(LaunchIntent);
						} else {
							try {
								// The market: scheme is tried first. If no activity handles it,
								// the catch opens the same details page over http in a browser
								// instead.
								mContext.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ uri)));
							} catch (ActivityNotFoundException anfe) {

								mContext.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ uri)));
							}
						}
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.non),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		builder.setTitle(mContext.getString(R.string.exit_app_title));
		builder.setMessage(msg);

		Dialog dial = builder.create();
		if (dial != null)
			dial.show();
	}

	/**
	 * Uses getPackageInfo as an existence probe. NameNotFoundException means the package is
	 * absent, and any other outcome counts as installed.
	 */
	private static boolean appInstalledOrNot(Context mContext, String uri) {
		PackageManager packageManager = mContext.getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
