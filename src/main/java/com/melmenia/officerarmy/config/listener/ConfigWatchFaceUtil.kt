package com.melmenia.officerarmy.config.listener

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

/**
 * Reads and writes the watch face's config, a [DataMap] kept in the Wearable data layer at
 * [PATH_WITH_FEATURE].
 */
object ConfigWatchFaceUtil {
    /** Config key of the chosen theme's id. */
    const val KEY_THEME_ID = "THEME_ID"

    /** Data layer path of the config. */
    const val PATH_WITH_FEATURE = "/watch_face_config"

    /** Receives the config fetched by [fetchConfigDataMap]. */
    interface FetchConfigDataMapCallback {
        fun onConfigDataMapFetched(config: DataMap)
    }

    /** Hands [callback] the stored config, or an empty [DataMap] when none is stored yet. */
    fun fetchConfigDataMap(client: GoogleApiClient, callback: FetchConfigDataMapCallback) {
        val item = Wearable.DataApi.getDataItem(client, PATH_WITH_FEATURE)
        val config = if (item != null) DataMapItem.fromDataItem(item).dataMap else DataMap()
        callback.onConfigDataMapFetched(config)
    }

    /** Merges [configKeysToOverwrite] into the stored config and stores the result. */
    fun overwriteKeysInConfigDataMap(client: GoogleApiClient, configKeysToOverwrite: DataMap) {
        fetchConfigDataMap(client, object : FetchConfigDataMapCallback {
            override fun onConfigDataMapFetched(config: DataMap) {
                config.putAll(configKeysToOverwrite)
                putConfigDataItem(client, config)
            }
        })
    }

    /** Stores [newConfig] as the config, which tells the data layer's listeners. */
    fun putConfigDataItem(client: GoogleApiClient, newConfig: DataMap) {
        val request = PutDataMapRequest.create(PATH_WITH_FEATURE)
        request.dataMap.putAll(newConfig)
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest())
    }
}
