package com.eltevio.rca.android.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.eltevio.rca.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances must be used from one thread
	 * at a time.
	 */
	public static final SimpleDateFormat DISPLAY_DATETIME_FORMATTER = new SimpleDateFormat("dd/MM/yyyy - HH:mm",
			Locale.getDefault());
	public static final SimpleDateFormat DISPLAY_DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	/**
	 * "hh" is a 12-hour clock with no AM/PM marker.
	 */
	public static final SimpleDateFormat DISPLAY_TIME_FORMATTER = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat STORAGE_DATE_FORMATTER = new SimpleDateFormat("yyyyMMdd_HHmmss",
			Locale.getDefault());

	public static String getFormattedTimeForDb(Date date) {
		// A null date maps to "", which getParsedTimeFromDd maps back to null.
		return date != null ? STORAGE_DATE_FORMATTER.format(date) : "";
	}

	public static Date getParsedTime(long time) {

		// A UTC calendar, leaving the process-wide default time zone alone. The returned Date is
		// the same instant in any zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(time);

		return cal.getTime();
	}

	public static Date getParsedTimeFromDd(String dateString) {

		Date result = null;

		try {
			// Null or empty input gives null. Unparseable input also gives null after the trace is
			// printed.
			if (dateString != null && !"".equals(dateString)) {
				result = STORAGE_DATE_FORMATTER.parse(dateString);
			}
		}

		catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String getDuration(Date date1, Date date2) {

		long duration = 0;

		// If either date is null the duration is zero, giving "00:00".
		if (date1 != null && date2 != null) {
			duration = date2.getTime() - date1.getTime();
		}

		return milliSecondsToTimer(duration);
	}

	/**
	 * convert millisconds to time in string.
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		StringBuilder finalTimerSb = new StringBuilder();

		// Hours appear only when nonzero. Example: 3 725 000 ms gives "01:02:05", and 125 000 ms
		// gives "02:05".
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

		if (hours > 0) {
			finalTimerSb.append(hours < 10 ? "0" : "").append(hours).append(":");

		}
		finalTimerSb.append(minutes < 10 ? "0" : "").append(minutes).append(":");
		finalTimerSb.append(seconds < 10 ? "0" : "").append(seconds);

		return finalTimerSb.toString();

	}

	/**
	 * convert millisconds to time in string.
	 */
	public static String getDuration(long milliseconds) {
		return milliSecondsToTimer(milliseconds);

	}

	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		// Works in whole seconds. Example: 90 500 of 181 000 ms is 90/181, giving 49. A total
		// under 1000 ms divides by zero: 0 progress gives NaN, which becomes 0, and otherwise
		// Infinity becomes Integer.MAX_VALUE.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// calculating percentage
		percentage = (((double) currentSeconds / totalSeconds) * 100);

		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to change progress to timer.
	 * 
	 * @return current duration in milliseconds.
	 * */
	public static int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		// Truncates to whole seconds first. Example: progress 50 of 125 500 ms gives 125 s, then
		// 62.5, then 62, then 62 000 ms.
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double) progress) / 100) * totalDuration);

		// return current duration in milliseconds
		return currentDuration * 1000;
	}

	public static AdRequest buildAdRequest() {

		return new AdRequest.Builder().build();
	}

	/**
	 * open the share intent to share the app using installed apps.
	 * 
	 * @param ctx
	 *            Application or Activity context.
	 */
	public static final void openShareUsingApp(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String appName = ctx.getString(R.string.app_name);
		String link = String.format("https://market.android.com/details?id=%s", ctx.getPackageName());

		String message = ctx.getString(R.string.app_sharing_message, appName, link);
		// putting the message as extra in the intent
		intent.putExtra(Intent.EXTRA_TEXT, message);

		ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.action_share_label)));
	}

	/**
	 * open the send mail intent to send feed back to the app developer.
	 * 
	 * @param ctx
	 *            Application or Activity context.
	 */
	public static final void openSendMailtoDeveloper(Context ctx) {
		// A mailto URI with ACTION_SENDTO offers only mail apps. startActivity throws
		// ActivityNotFoundException when no app can handle it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:developer@mail.example"));
		String appName = ctx.getString(R.string.app_name);
		String subject = ctx.getString(R.string.app_feedback_message_subject, appName);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "");

		ctx.startActivity(intent);
	}

	/**
	 * opens the app in app store.
	 * 
	 * @param ctx
	 *            Application or Activity context.
	 */
	public static final void openAppInStore(Context ctx) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
				"https://market.android.com/details?id=%s", ctx.getPackageName())));

		// Throws ActivityNotFoundException if no installed app handles the link.
		ctx.startActivity(intent);
	}
}
