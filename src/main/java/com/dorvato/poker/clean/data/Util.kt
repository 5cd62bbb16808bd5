package com.dorvato.poker.clean.data

import com.google.gson.reflect.TypeToken
import json.JsonConverter

// The anonymous TypeToken keeps the generic arguments of T available at runtime.
inline fun <reified T> JsonConverter.fromJson(json: String): T =
    fromJson(json, object : TypeToken<T>() {}.type)
