/*
 * Subclassing Gson's TypeToken captures TierDto so Gson can read that enum.
 */
package com.dorvato.poker.anotherclean.league.data.local

import com.google.gson.reflect.TypeToken

class GroupManagerLocalRepoImplFromJsonType3 : TypeToken<TierDto>()
