/*
 * Once the config map is fetched, fills in any missing keys, writes the completed map back as the
 * config data item, then redraws the engine's face from it.
 */
package com.melmenia.officerarmy

import com.google.android.gms.wearable.DataMap
import com.melmenia.officerarmy.config.listener.ConfigWatchFaceUtil

internal class ConfigFetchCallback(private val engine: MyWatchFace.Engine) : ConfigWatchFaceUtil.FetchConfigDataMapCallback {
    override fun onConfigDataMapFetched(config: DataMap) {
        engine.setDefaultValuesForMissingConfigKeys(config)
        ConfigWatchFaceUtil.putConfigDataItem(engine.mGoogleApiClient, config)
        engine.updateUiForConfigDataMap(config)
    }
}
