/*
 * Subclassing Gson's TypeToken captures the type Any for deserializing JSON.
 */
package com.dorvato.poker.anotherclean.league.data.local

import com.google.gson.reflect.TypeToken

class GroupManagerLocalRepoImplFromJsonType2 : TypeToken<Any>()
