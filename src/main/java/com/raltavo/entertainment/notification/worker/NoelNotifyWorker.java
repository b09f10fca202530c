/*
 * Worker that posts one of four holiday notifications, each on its own fixed date, and chains
 * itself from one date to the next. pickNoelItem finds today's position in the date list. It uses
 * that position to take the same-numbered message from a JSON raw resource. createNotification
 * turns the position into a noel1 to noel4 tracking tag for the intent. onPrepare asks
 * nextNoelTime for the first listed date after today. It re-enqueues the same worker for that
 * moment with the same activity_name. When no later date remains, nothing is enqueued and the
 * chain ends.
 */
package com.raltavo.entertainment.notification.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.raltavo.entertainment.commons.AppInfo;
import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.freeringtone.R;

import local.notify.core.base.model.NotificationMessage;
import local.notify.core.base.util.NotificationScheduler;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class NoelNotifyWorker extends BaseNotifyWorker {
	/**
	 * Four dates in ascending order. The loop in nextNoelTime assumes exactly four, and message
	 * positions in the JSON must line up with these positions.
	 */
	private static final List<LocalDate> noelDates = CollectionsKt.listOf(
		LocalDate.of(2021, 12, 11),
		LocalDate.of(2021, 12, 16),
		LocalDate.of(2021, 12, 20),
		LocalDate.of(2021, 12, 24));

	/**
	 * Context from the constructor, used for resources, WorkManager and the intent.
	 */
	private Context appContext3;

	public static final Companion companion = new Companion(null);

	public NoelNotifyWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
		appContext3 = context;
	}

	@Override
	public NotificationCompat.Builder createNotification() throws ClassNotFoundException {
		String string = getInputData().getString("activity_name");
		if (string == null) {
			return null;
		}
		kotlin.Pair<Integer, NotificationMessage> pair = companion.pickNoelItem(appContext3);
		if (pair != null) {
			NotificationMessage item = pair.getSecond();
			String title = item.getTitle();
			String message = item.getText();
			int index = pair.getFirst().intValue();
			// The position maps to a tag: 0 gives noel1, 1 gives noel2, 2 gives noel3, and any
			// other value gives noel4.
			String tag = index != 0 ? index != 1 ? index != 2 ? "noel4" : "noel3" : "noel2" : "noel1";

			Intent intent = new Intent(appContext3, Class.forName(string));
			intent.putExtra("notify_tracking_tag", tag);
			intent.putExtra("local_notify_action", tag);
			// From API 31 on, a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE
			// there.
			int flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext3, String.valueOf(System.currentTimeMillis()).hashCode(), intent, flag);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext3, AppInfo.NOTIFICATION_CHANNEL_ID);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setContentIntent(pendingIntent);
			return builder;
		}
		return null;
	}

	@Override
	public void onPrepare() {
		Data inputData = new Data.Builder()
			.putString("activity_name", getInputData().getString("activity_name"))
			.build();
		// The result is null after the last date, or when adjustTime returns null. Then no further
		// run is enqueued.
		LocalDateTime timeTarget = companion.nextNoelTime();
		if (timeTarget != null) {
		WorkManager workManager = WorkManager.getInstance(appContext3);
		OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(NoelNotifyWorker.class);
		// Tags are copied, with any time# tag rewritten to the new target in the same
		// day-month-year hour:minute form.
		for (String it : (Iterable<String>) getTags()) {
			if (it.contains("time#")) {
				it = timeTarget.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"));
			}
			requestBuilder.addTag(it);
		}
		Unit unit = Unit.INSTANCE;
		Duration between = Duration.between(LocalDateTime.now(), timeTarget);
		requestBuilder.setInitialDelay(between.getSeconds(), TimeUnit.SECONDS);
		requestBuilder.setInputData(inputData);
		workManager.enqueue(requestBuilder.build());
		}
	}

	public static final class Companion {
		private Companion() {}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

		public final List<LocalDate> getDates() {
			return noelDates;
		}

		public final LocalDateTime nextNoelTime() {
			LocalDateTime currentTime = LocalDateTime.now();
			LocalDate firstDay = LocalDate.now();
			LocalDateTime timeTarget = null;
			// The first date strictly after today wins. If today equals the second date, the
			// second fails isBefore and the third is chosen.
			for (int i = 0; i <= 3; i++) {
				LocalDate date = getDates().get(i);
				if (firstDay.isBefore(date)) {
					// Keeps the current hour and minute on the chosen date.
					timeTarget = date.atTime(currentTime.getHour(), currentTime.getMinute());
					break;
				}
			}
			if (timeTarget != null) {
				// NotificationScheduler may move the time or return null, so the result is checked
				// again before logging.
				timeTarget = NotificationScheduler.INSTANCE.adjustTime(timeTarget);
				if (timeTarget != null) {
					AppUtils.log("ScheduleNotify NOEL target " + timeTarget.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
				}
			}
			return timeTarget;
		}

		public final kotlin.Pair<Integer, NotificationMessage> pickNoelItem(Context context) {
			kotlin.Pair<Integer, NotificationMessage> pair = null;
			// Stays -1 when today is not a listed date. Then getOrNull returns null and no pair is
			// built.
			int index = -1;

			LocalDate date = LocalDate.now();
			int i = 0;
			Iterator<LocalDate> it = getDates().iterator();
			while (true) {
				if (!it.hasNext()) {
					break;
				}
				LocalDate noelDate = it.next();
				if (noelDate.isEqual(date)) {
					index = i;
					break;
				}
				i++;
			}

			try {
				InputStream openRawResource = context.getResources().openRawResource(R.raw.notification_noel);
				Reader inputStreamReader = new InputStreamReader(openRawResource, Charsets.UTF_8);
				BufferedReader bufferedReader = inputStreamReader instanceof BufferedReader ? (BufferedReader) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
				String json;
				try {
					json = kotlin.io.TextStreamsKt.readText(bufferedReader);
				} catch (Throwable th) {
					CloseableKt.closeFinally(bufferedReader, th);
					throw th;
				}
				CloseableKt.closeFinally(bufferedReader, null);
				// NoelTypeToken keeps the List element type for Gson.
				List<NotificationMessage> messages = new Gson().fromJson(json, new NoelTypeToken().getType());
				NotificationMessage item = messages != null ? CollectionsKt.getOrNull(messages, index) : null;
				if (item != null) {
					pair = new kotlin.Pair<>(index, item);
				}
				return pair;
			} catch (Exception e) {
				// the Kotlin helpers may throw IOException without declaring it
				if (!(e instanceof JsonParseException) && !(e instanceof IOException)) {
					throw e;
				}
			}
			return null;
		}
	}
}
