/*
 * Stores the times a rewarded video was shown as one JSON array string in the KeyValueStorage
 * under a single key. Construction writes a scheme-version marker on every instantiation. Reading
 * returns an empty list when nothing is stored.
 */
package com.dorvato.poker.anotherclean.rewardedvideo.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ads.storage.RewardedVideoRepo
import app.storage.KeyValueStorage

class RewardedVideoRepoImpl(private val storage: KeyValueStorage) : RewardedVideoRepo {

    private val gson: Gson = Gson()

    companion object {
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SCHEME_VERSION_VALUE_1 = "SCHEME_VERSION_VALUE_1"
        private const val SHOW_TIMES_KEY = "SHOW_TIMES_KEY"
    }

    init {
        // Written unconditionally, so any earlier marker value is overwritten with version 1.
        storage.put(SCHEME_VERSION_KEY, SCHEME_VERSION_VALUE_1)
    }

    override fun saveShowTimes(showTimes: List<Long>) {
        storage.put(SHOW_TIMES_KEY, gson.toJson(showTimes))
    }

    override fun getShowTimes(): List<Long> {
        return if (storage.contains(SHOW_TIMES_KEY)) {
            val listType = object : TypeToken<List<Long>>(){}.type
            // Gson parses the stored JSON array, for example "[1000,2000]" gives [1000, 2000];
            // toList then returns a new list.
            val oldTimes = storage.getString(SHOW_TIMES_KEY).let { gson.fromJson<List<Long>>(it, listType) }
            oldTimes.toList()
        } else {
            emptyList()
        }
    }
}
