package com.raltavo.entertainment.freeringtone.ui.custom

import com.google.android.exoplayer2.upstream.DataSource

/** Hands ExoPlayer the one data source a visual is read from (a raw resource). */
class ExoMediaSourceFactory(private val dataSource: DataSource) : DataSource.Factory {
    /**
     * Every call returns this same instance, never a fresh source.
     */
    override fun createDataSource(): DataSource = dataSource
}
