/*
 * Worker that posts a random sale-off notification and then schedules the next run of itself.
 * createNotification returns null unless SaleOffManager reports an active sale, the input data
 * names an activity class, and the JSON raw resource yields an item. In that case the notification
 * tap opens that activity with sale-off tracking extras. onPrepare enqueues a one-time request for
 * the same worker, timed by nextTargetTime for the next Sunday. It carries the same activity_name
 * and the caller's tags, with any time# tag rewritten. The Companion instance holds no state and
 * only supplies the timing and JSON-loading helpers.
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
import app.config.SaleOffManager;

import local.notify.core.base.model.NotificationMessage;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class IAPSaleOffNotifyWorker extends BaseNotifyWorker {
	/**
	 * Context passed to the constructor, used for resources, WorkManager and the notification
	 * intent.
	 */
	private Context appContext2;

	public static final Companion companion = new Companion(null);

	public IAPSaleOffNotifyWorker(Context context, WorkerParameters workerParameters) {
		super(context, workerParameters);
		appContext2 = context;
	}

	@Override
	public NotificationCompat.Builder createNotification() throws ClassNotFoundException {
		if (!SaleOffManager.isSaleOffActive(this.appContext2)) {
			return null;
		}
		String string = getInputData().getString("activity_name");
		if (string == null) {
			return null;
		}
		NotificationMessage pickSaleOffItem = companion.pickSaleOffItem(appContext2);
		if (pickSaleOffItem != null) {
			String title = pickSaleOffItem.getTitle();
			String message = pickSaleOffItem.getText();
			// Class.forName throws ClassNotFoundException for a name with no matching class, and
			// createNotification passes it to its caller.
			Intent intent = new Intent(appContext2, Class.forName(string));
			intent.putExtra("notify_tracking_tag", "sale_off");
			intent.putExtra("local_notify_action", "sale_off");

			// From API 31 on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
			// used there; older releases use FLAG_UPDATE_CURRENT.
			int flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
			// The request code is the hash of the current-millis string, so it changes from call
			// to call rather than being a fixed constant.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext2, String.valueOf(System.currentTimeMillis()).hashCode(), intent, flag);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext2, AppInfo.NOTIFICATION_CHANNEL_ID);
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

		// With withIncludeToday false, the target is always a Sunday after today, at the current
		// hour and minute.
		LocalDateTime timeTarget = companion.nextTargetTime(DayOfWeek.SUNDAY, false);

		WorkManager workManager = WorkManager.getInstance(appContext2);
		OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(IAPSaleOffNotifyWorker.class);
		// Tags are copied onto the new request so it can be found the same way. A tag containing
		// time# is replaced by time# followed by the target's day-month-year and hour:minute.
		for (String it : (Iterable<String>) getTags()) {
			if (it.contains("time#")) {
				it = timeTarget.format(DateTimeFormatter.ofPattern("'time#'dd-MM-yyyy HH:mm"));
			}
			requestBuilder.addTag(it);
		}
		Unit unit = Unit.INSTANCE;
		// The delay is whole seconds from now to the target. For example, Wednesday 14:30 to
		// Sunday 14:30 gives 345600 seconds.
		Duration between = Duration.between(LocalDateTime.now(), timeTarget);
		requestBuilder.setInitialDelay(between.getSeconds(), TimeUnit.SECONDS);
		requestBuilder.setInputData(inputData);
		workManager.enqueue(requestBuilder.build());
	}

	public static final class Companion {
		private Companion() {}

		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Returns the next run time. When today is the given day and withIncludeToday is true, the
		 * hour decides the result: before 8 it is today at 08:00, from 8 to 21 it is the next such
		 * day at the current time, and from 22 on it is 08:00 on the day after the next such day.
		 * In every other case it is the next such day strictly after today, at the current hour
		 * and minute.
		 */
		public final LocalDateTime nextTargetTime(DayOfWeek dayOfWeek, boolean withIncludeToday) {
			LocalDateTime currentTime = LocalDateTime.now();
			LocalDateTime timeTarget;
			if (currentTime.getDayOfWeek() == dayOfWeek && withIncludeToday) {
				if (currentTime.getHour() < 8) {
					timeTarget = LocalDate.now().atTime(8, 0);
				} else if (currentTime.getHour() < 22) {
					timeTarget= LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).atTime(currentTime.getHour(), currentTime.getMinute());
				} else {
					timeTarget = LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).plusDays(1L).atTime(8, 0);
				}
			} else {
				timeTarget = LocalDate.now().with(TemporalAdjusters.next(dayOfWeek)).atTime(currentTime.getHour(), currentTime.getMinute());
			}

			AppUtils.log("ScheduleNotify sale off target " + timeTarget.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
			return timeTarget;
		}

		public final NotificationMessage pickSaleOffItem(Context context) {
			List<NotificationMessage> items = loadSaleOffItems(context);
			// A null list, from a failed load, gives null. Kotlin's random throws
			// NoSuchElementException if the list is empty.
			return items != null ? CollectionsKt.random(items, kotlin.random.Random.Default) : null;
		}

		public final List<NotificationMessage> loadSaleOffItems(Context context) {
			try {
				// Reads the whole UTF-8 raw resource into memory. The reader is closed whether or
				// not the read throws.
				InputStream openRawResource = context.getResources().openRawResource(R.raw.notification_sale_off);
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
				// Gson needs SaleOffTypeToken to keep the List element type, which erasure would
				// otherwise lose.
				return (List) new Gson().fromJson(json, new SaleOffTypeToken().getType());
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
