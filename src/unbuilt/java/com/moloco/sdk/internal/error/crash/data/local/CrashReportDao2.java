package com.moloco.sdk.internal.error.crash.data.local;

import Ue.O_2;

import Ye.f_2;

import com.moloco.sdk.internal.error.crash.model.PendingCrashReport;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Storage operations for pending crash reports, keyed by numeric id. Most are suspend calls that
 * take a continuation. count and deleteOldest are blocking.
 */
public interface CrashReportDao2 {

    /**
     * Inserts a crash report into the local storage.
     *
     * @param eventId The identifier of the crash event.
     * @param reportJson The JSON representation of the crash report.
     * @param crashAppVersion The app version associated with the crash.
     * @param reportingUrl The URL endpoint where the report should be sent.
     * @param timestampMs The timestamp of the crash in milliseconds.
     * @param reportedAtMs The timestamp when the report was recorded in milliseconds.
     */
    @Nullable
    public abstract Long insertReport(@NotNull String eventId, @NotNull String reportJson, @NotNull String crashAppVersion, @NotNull String reportingUrl, long timestampMs, long reportedAtMs);

    /**
     * Returns all pending crash reports.
     */
    @Nullable
    public abstract Object getAll(@NotNull f_2<? super List<PendingCrashReport>> cont);

    /**
     * Returns a single report by its ID, or null if not found.
     */
    @Nullable
    public abstract Object getById(long id, @NotNull f_2<? super PendingCrashReport> cont);

    /**
     * Deletes a report by ID.
     */
    @Nullable
    public abstract Object deleteById(long id, @NotNull f_2<? super O_2> cont);

    /**
     * Increments attempt_count by 1.
     */
    @Nullable
    public abstract Object incrementAttemptCount(long id, @NotNull f_2<? super O_2> cont);

    /**
     * Updates the not_before_ms (earliest next send) for a report.
     */
    @Nullable
    public abstract Object updateNotBefore(long id, long notBeforeMs, @NotNull f_2<? super O_2> cont);

    /**
     * Deletes reports where created_at_ms &lt; cutoffMs OR attempt_count &gt;= maxAttempts.
     */
    @Nullable
    public abstract Object deleteExpired(long cutoffMs, int maxAttempts, @NotNull f_2<? super Integer> cont);

    /**
     * Total count of pending reports.
     */
    public abstract int count();

    /**
     * Deletes the oldest {@code countToDelete} reports.
     */
    public abstract void deleteOldest(int countToDelete);
}
