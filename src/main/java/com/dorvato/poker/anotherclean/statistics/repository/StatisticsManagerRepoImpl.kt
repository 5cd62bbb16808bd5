/*
 * Stores player statistics in a KeyValueStorage, one key per statistic, behind the Metrics
 * interface. Each getter reads its key with a default of 0, 0.0f, false or an empty collection, so
 * an unset statistic looks the same as a stored zero, and each setter overwrites its key. Keys are
 * either constant names from the companion object or strings built by the private StatisticsKeys
 * helper from a room type, City, SizeClass, place number or game play model name. The float list
 * and the best hand go through JsonConverter as JSON strings. Setters keyed by a model name also
 * add that name to a stored set, which getKeys returns.
 */
package com.dorvato.poker.anotherclean.statistics.repository

import city.City
import app.media.Metrics
import app.media.SizeClass
import app.storage.KeyValueStorage
import com.google.gson.reflect.TypeToken
import com.dorvato.poker.model.common.game.Card
import com.dorvato.poker.model.common.game.evaluateBest
import json.JsonConverter
import poker.HandDescriptor
import room.RoomType

/**
 * Keeps no in-memory copy of any statistic: each call reads or writes storage directly, so a
 * result reflects whatever storage holds at call time.
 */
class StatisticsManagerRepoImpl(private val storage: KeyValueStorage) : Metrics {

    /**
     * Shared by setItems/getItems and setStatus/getStatus. The read side passes an explicit Gson
     * TypeToken type because the generic element type of a List is erased at runtime.
     */
    private val converter = JsonConverter()

    /**
     * Writes scheme version 2 on every construction and overwrites any stored value; nothing in
     * this class reads it back. Kotlin runs property initializers and init blocks in declaration
     * order, so keys (declared further down) is still unset here, and this block must not call
     * anything that uses keys.
     */
    init {
        storage.putInt(SCHEME_VERSION_KEY, 2)
    }

    override fun getRate(): Float {
        // Reads the SNG entry of the per-room hand win rate, stored as "SNG_HAND_WIN_RATE_KEY",
        // which setRate writes.
        return storage.getFloat(keys.handWinRateKey(RoomType.SNG), 0.0f)
    }

    override fun setRate(rate: Float) {
        storage.putFloat(keys.handWinRateKey(RoomType.SNG), rate)
    }

    override fun getRatio(): Float {
        // Same pair as getRate/setRate, but for CASH: the key is "CASH_HAND_WIN_RATE_KEY".
        return storage.getFloat(keys.handWinRateKey(RoomType.CASH), 0.0f)
    }

    override fun setRatio(rate: Float) {
        storage.putFloat(keys.handWinRateKey(RoomType.CASH), rate)
    }

    override fun getTotalCount(): Long {
        // The SNG hand count, stored as "SNG_HAND_COUNT_KEY".
        return storage.getLong(keys.handCountKey(RoomType.SNG), 0L)
    }

    override fun setTotalCount(count: Long) {
        storage.putLong(keys.handCountKey(RoomType.SNG), count)
    }

    override fun getPlayTime(): Long {
        // Reads the CASH hand count key "CASH_HAND_COUNT_KEY", the same key that setPlayTime
        // writes.
        return storage.getLong(keys.handCountKey(RoomType.CASH), 0L)
    }

    override fun setPlayTime(count: Long) {
        storage.putLong(keys.handCountKey(RoomType.CASH), count)
    }

    /**
     * This is the hand win rate per room type and city, kept apart from the SNG city win rate
     * stored by setFloatFor(city, rate).
     */
    override fun getFloatScore(roomType: RoomType, cityId: City): Float {
        // For example, (CASH, THIRD) builds "CASH_THIRD_CITY_HAND_WIN_RATE_KEY".
        return storage.getFloat(keys.roomCityHandWinRateKey(roomType, cityId), 0.0f)
    }

    override fun setFloatScore(roomType: RoomType, cityId: City, rate: Float) {
        storage.putFloat(keys.roomCityHandWinRateKey(roomType, cityId), rate)
    }

    override fun getScore(roomType: RoomType, cityId: City): Long {
        // For example, (SNG, FIRST) builds "SNG_FIRST_CITY_HAND_COUNT_KEY", separate from the rate
        // key for the same pair.
        return storage.getLong(keys.roomCityHandCountKey(roomType, cityId), 0L)
    }

    override fun setScore(roomType: RoomType, cityId: City, count: Long) {
        storage.putLong(keys.roomCityHandCountKey(roomType, cityId), count)
    }

    /**
     * This writes the win count for the size class and pairs with getSizeCount. setLongForSize and
     * getLongForSize hold the lose count.
     */
    override fun setSizeCount(bbDiffType: SizeClass, count: Long) {
        // For MEDIUM the key is "MEDIUM_HAND_WIN_COUNT_KEY".
        storage.putLong(keys.bbDiffHandWinCountKey(bbDiffType), count)
    }

    override fun getSizeCount(bbDiffType: SizeClass): Long {
        return storage.getLong(keys.bbDiffHandWinCountKey(bbDiffType), 0L)
    }

    /**
     * This writes the lose count, read back by getLongForSize.
     */
    override fun setLongForSize(bbDiffType: SizeClass, count: Long) {
        // For MEDIUM the key is "MEDIUM_HAND_LOSE_COUNT_KEY". Win and lose counts share no key, so
        // updating one never touches the other.
        storage.putLong(keys.bbDiffHandLoseCountKey(bbDiffType), count)
    }

    override fun getLongForSize(bbDiffType: SizeClass): Long {
        return storage.getLong(keys.bbDiffHandLoseCountKey(bbDiffType), 0L)
    }

    override fun getBestWin(): Long {
        // From here on, the scalar statistics each use one fixed companion key, and each getter
        // returns 0 if the key was never written.
        return storage.getLong(BIGGEST_POT_WIN_KEY, 0L)
    }

    override fun setBestWin(value: Long) {
        storage.putLong(BIGGEST_POT_WIN_KEY, value)
    }

    override fun getWinCount(): Long {
        return storage.getLong(TOTAL_WIN_HAND_COUNT_KEY, 0L)
    }

    override fun setWinCount(value: Long) {
        storage.putLong(TOTAL_WIN_HAND_COUNT_KEY, value)
    }

    override fun getLossCount(): Long {
        return storage.getLong(TOTAL_LOSE_HAND_COUNT_KEY, 0L)
    }

    override fun setLossCount(value: Long) {
        storage.putLong(TOTAL_LOSE_HAND_COUNT_KEY, value)
    }

    override fun getAverage(): Float {
        return storage.getFloat(TOTAL_WIN_RATE_KEY, 0.0f)
    }

    override fun setAverage(value: Float) {
        storage.putFloat(TOTAL_WIN_RATE_KEY, value)
    }

    override fun getPlayCount(): Long {
        return storage.getLong(TOTAL_HAND_COUNT_KEY, 0L)
    }

    override fun setPlayCount(value: Long) {
        storage.putLong(TOTAL_HAND_COUNT_KEY, value)
    }

    override fun setLastTime(value: Long) {
        // setLastTime and getLastTime store their value under TOTAL_SHOWDOWN_COUNT_KEY.
        storage.putLong(TOTAL_SHOWDOWN_COUNT_KEY, value)
    }

    override fun getLastTime(): Long {
        return storage.getLong(TOTAL_SHOWDOWN_COUNT_KEY, 0L)
    }

    override fun setBalance(value: Long) {
        // Stored under MAX_TOTAL_MONEY_KEY exactly as given; no comparison with the stored value
        // is made here.
        storage.putLong(MAX_TOTAL_MONEY_KEY, value)
    }

    override fun getBalance(): Long {
        return storage.getLong(MAX_TOTAL_MONEY_KEY, 0L)
    }

    override fun setStartTime(value: Long) {
        // setStartTime and getStartTime use EXPECTED_MONEY_WIN_KEY.
        storage.putLong(EXPECTED_MONEY_WIN_KEY, value)
    }

    override fun getStartTime(): Long {
        return storage.getLong(EXPECTED_MONEY_WIN_KEY, 0L)
    }

    override fun setExperience(value: Long) {
        // setExperience and getExperience use MONEY_WIN_KEY.
        storage.putLong(MONEY_WIN_KEY, value)
    }

    override fun getExperience(): Long {
        return storage.getLong(MONEY_WIN_KEY, 0L)
    }

    override fun setItems(handRates : List<Float>) {
        // Serializes the whole list into one JSON string that replaces any earlier list. An empty
        // list is stored as an empty JSON array, not removed.
        storage.putString(HAND_BB_WINS_FOR_LAST_HANDS_KEY, converter.toJson(handRates))
    }

    override fun getItems(): List<Float> {
        // The contains check makes a key that was never written give an empty list without parsing
        // anything.
        return if(!storage.contains(HAND_BB_WINS_FOR_LAST_HANDS_KEY)){
            listOf()
        } else {
            // The !! turns a null result from fromJson into a NullPointerException rather than a
            // null list.
            converter.fromJson<List<Float>>(storage.getString(HAND_BB_WINS_FOR_LAST_HANDS_KEY), object : TypeToken<List<Float>>() {}.type)!!
        }
    }

    override fun isActive(): Boolean {
        // Defaults to false until setActive has been called.
        return storage.getBoolean(IS_ETALON_HAND_RESULT_EVENT_SENT_KEY, false)
    }

    override fun setActive(value: Boolean) {
        storage.putBoolean(IS_ETALON_HAND_RESULT_EVENT_SENT_KEY, value)
    }

    /**
     * A null hand is stored as an empty JSON list rather than by removing the key, so getStatus
     * reads it back as null.
     */
    override fun setStatus(value: HandDescriptor?) {
        if (value != null) {
            storage.putString(BEST_HAND_CARDS_KEY, converter.toJson(value.cards))
        } else {
            storage.putString(BEST_HAND_CARDS_KEY, converter.toJson(listOf<Card>()))
        }
    }

    /**
     * Only the card list is stored. The descriptor is rebuilt here by evaluateBest with
     * HAND_LIMIT. Both a missing key and a stored empty list give null, which matches what
     * setStatus writes for null.
     */
    override fun getStatus(): HandDescriptor? {
        val hand: List<Card> = if(!storage.contains(BEST_HAND_CARDS_KEY)) {
            listOf()
        } else {
            // The same TypeToken approach as getItems, here for List<Card>. A null parse result
            // throws through !!.
            converter.fromJson<List<Card>>(storage.getString(BEST_HAND_CARDS_KEY), object : TypeToken<List<Card>>() {}.type)!!
        }

        return if(hand.isNotEmpty()) {
            evaluateBest(hand, HAND_LIMIT)
        } else {
            null
        }
    }

    override fun setLevel(count: Long) {
        // setLevel, setStreak and setProgress store the SNG count, win count and win rate under
        // separate fixed keys. No rate is derived from the counts here, so the caller keeps them
        // consistent.
        storage.putLong(TOTAL_SNG_COUNT_KEY, count)
    }

    override fun getLevel(): Long {
        return storage.getLong(TOTAL_SNG_COUNT_KEY, 0L)
    }

    override fun setStreak(count: Long) {
        storage.putLong(TOTAL_SNG_WIN_COUNT_KEY, count)
    }

    override fun getStreak(): Long {
        return storage.getLong(TOTAL_SNG_WIN_COUNT_KEY, 0L)
    }

    override fun setProgress(rate: Float) {
        storage.putFloat(TOTAL_SNG_WIN_RATE_KEY, rate)
    }

    override fun getProgress(): Float {
        return storage.getFloat(TOTAL_SNG_WIN_RATE_KEY, 0.0f)
    }

    /**
     * The setters below are keyed by argument type. City alone addresses SNG city statistics, a
     * String addresses per-model SNG statistics, and RoomType with City addresses per-room city
     * hand statistics.
     */
    override fun setFloatFor(city: City, rate: Float) {
        // For example, SECOND builds "SNG_SECOND_CITY_WIN_RATE_KEY", which is distinct from
        // roomCityHandWinRateKey(SNG, SECOND), "SNG_SECOND_CITY_HAND_WIN_RATE_KEY".
        storage.putFloat(keys.sngCityWinRateKey(city), rate)
    }

    override fun setTotalFor(city: City, count: Long) {
        // Unlike the model-name setters, the City setters register nothing, so they never affect
        // getKeys.
        storage.putLong(keys.sngCityCountKey(city), count)
    }

    override fun setCountFor(city: City, place: Int, count: Long) {
        // place is any Int with no range check. (FIRST, 2) builds
        // "SNG_FIRST_CITY_2_PLACE_COUNT_KEY", and -1 would build
        // "SNG_FIRST_CITY_-1_PLACE_COUNT_KEY".
        storage.putLong(keys.sngCityPlaceCountKey(city, place), count)
    }

    override fun getFloatFor(city: City): Float {
        return storage.getFloat(keys.sngCityWinRateKey(city), 0.0f)
    }

    override fun getTotalFor(city: City): Long {
        return storage.getLong(keys.sngCityCountKey(city), 0L)
    }

    override fun getCountFor(city: City, place: Int): Long {
        return storage.getLong(keys.sngCityPlaceCountKey(city, place), 0L)
    }

    override fun getKeys(): Set<String> {
        // Returns only the model names recorded by the model-name setters. City, place and scalar
        // statistics are not listed, and getters never add names.
        return loadGamePlayModels()
    }

    private fun loadGamePlayModels(): Set<String> {
        // An absent key gives an empty set through both branches: directly here, or through the
        // default of getStringSet.
        return if(!storage.contains(GAME_PLAY_MODELS_KEY)) {
            setOf()
        } else {
            storage.getStringSet(GAME_PLAY_MODELS_KEY, setOf())
        }
    }

    private fun saveGamePlayModels(value: Set<String>) {
        storage.putStringSet(GAME_PLAY_MODELS_KEY, value)
    }

    // Remembers every game play model that statistics have been stored for
    private fun addGamePlayModel(gamePlayModel: String) {
        // Loads the set twice, once to test and once to copy. A name that is already present
        // causes no write. Otherwise the stored set is copied into a new mutable set, so the
        // instance from storage is never modified; the name is added and the result is saved. For
        // example, {"A"} plus "B" saves {"A", "B"}, and adding "A" again writes nothing.
        if(!loadGamePlayModels().contains(gamePlayModel)) {
            saveGamePlayModels(loadGamePlayModels().toMutableSet().also { set -> set.add(gamePlayModel) }.toSet())
        }
    }

    override fun setFloatByName(gamePlayModel: String, rate: Float) {
        // The name is registered before the value is written. Reading a model that was never set
        // returns 0.0f and does not register it.
        addGamePlayModel(gamePlayModel)
        // The model name goes into the key verbatim, so "X" builds
        // "SNG_X_GAME_PLAY_MODEL_WIN_RATE_KEY".
        storage.putFloat(keys.sngModelWinRateKey(gamePlayModel), rate)
    }

    override fun setLongNamed(gamePlayModel: String, count: Long) {
        addGamePlayModel(gamePlayModel)
        storage.putLong(keys.sngModelCountKey(gamePlayModel), count)
    }

    override fun getFloatByName(gamePlayModel: String): Float {
        return storage.getFloat(keys.sngModelWinRateKey(gamePlayModel), 0.0f)
    }

    override fun getLongNamed(gamePlayModel: String): Long {
        return storage.getLong(keys.sngModelCountKey(gamePlayModel), 0L)
    }

    override fun setRateByName(gamePlayModel: String, rate: Float) {
        addGamePlayModel(gamePlayModel)
        // The expected-rate variant puts EXPECTED before the name: "X" builds
        // "SNG_EXPECTED_X_GAME_PLAY_MODEL_WIN_RATE_KEY".
        storage.putFloat(keys.sngExpectedModelWinRateKey(gamePlayModel), rate)
    }

    override fun getRateByName(gamePlayModel: String): Float {
        return storage.getFloat(keys.sngExpectedModelWinRateKey(gamePlayModel), 0.0f)
    }

    override fun setLongValue(gamePlayModel: String, count: Long) {
        addGamePlayModel(gamePlayModel)
        // Per-model hand count and hand win rate use their own keys, separate from the per-model
        // game count and win rate above.
        storage.putLong(keys.sngModelHandCountKey(gamePlayModel), count)
    }

    override fun getLongValue(gamePlayModel: String): Long {
        return storage.getLong(keys.sngModelHandCountKey(gamePlayModel), 0L)
    }

    override fun setFloatNamed(gamePlayModel: String, rate: Float) {
        addGamePlayModel(gamePlayModel)
        storage.putFloat(keys.sngModelHandWinRateKey(gamePlayModel), rate)
    }

    override fun getFloatNamed(gamePlayModel: String): Float {
        return storage.getFloat(keys.sngModelHandWinRateKey(gamePlayModel), 0.0f)
    }

    override fun setMultiplier(rate: Float) {
        // Uses an inline literal key instead of a companion constant. getMultiplier must use the
        // identical string to read the value back.
        storage.putFloat("SNG_EXPECTED_TOTAL_WIN_RATE_KEY", rate)
    }

    override fun getMultiplier(): Float {
        return storage.getFloat("SNG_EXPECTED_TOTAL_WIN_RATE_KEY", 0.0f)
    }

    override fun setRatioByName(gamePlayModel: String, rate: Float) {
        addGamePlayModel(gamePlayModel)
        // The CASH model statistics follow the same pattern with a "CASH_" prefix: "X" builds
        // "CASH_X_GAME_PLAY_MODEL_HAND_WIN_RATE_KEY".
        storage.putFloat(keys.cashModelHandWinRateKey(gamePlayModel), rate)
    }

    override fun setLongByName(gamePlayModel: String, count: Long) {
        addGamePlayModel(gamePlayModel)
        storage.putLong(keys.cashModelHandCountKey(gamePlayModel), count)
    }

    override fun getRatioByName(gamePlayModel: String): Float {
        return storage.getFloat(keys.cashModelHandWinRateKey(gamePlayModel), 0.0f)
    }

    override fun getLongByName(gamePlayModel: String): Long {
        return storage.getLong(keys.cashModelHandCountKey(gamePlayModel), 0L)
    }

    override fun setAverageByName(gamePlayModel: String, rate: Float) {
        addGamePlayModel(gamePlayModel)
        storage.putFloat(keys.cashExpectedModelHandWinRateKey(gamePlayModel), rate)
    }

    override fun getAverageByName(gamePlayModel: String): Float {
        return storage.getFloat(keys.cashExpectedModelHandWinRateKey(gamePlayModel), 0.0f)
    }

    override fun setLongAt(place: Int, count: Long) {
        // Overall place counts are separate from the per-city ones: 3 builds
        // "TOTAL_SNG_3_PLACE_COUNT_KEY". Nothing is registered.
        storage.putLong(keys.totalSngPlaceCountKey(place), count)
    }

    override fun getLongAt(place: Int): Long {
        return storage.getLong(keys.totalSngPlaceCountKey(place), 0L)
    }

    override fun setFactor(rate: Float) {
        // Another inline literal key, which must match the one in getFactor.
        storage.putFloat("CASH_EXPECTED_TOTAL_HAND_WIN_RATE_KEY", rate)
    }

    override fun getFactor(): Float {
        return storage.getFloat("CASH_EXPECTED_TOTAL_HAND_WIN_RATE_KEY", 0.0f)
    }

    /**
     * Stateless builders for composite keys. Each enum segment comes from a literal in a when
     * branch, not from the constant's name. Renaming an enum constant therefore leaves stored keys
     * unchanged, but editing a literal orphans values already stored under the old key.
     */
    private class StatisticsKeys {

        fun handWinRateKey(roomType: RoomType) : String {
            var type = ""
            when (roomType){
                RoomType.CASH -> type = "CASH"
                RoomType.SNG -> type = "SNG"
            }
            // CASH gives "CASH_HAND_WIN_RATE_KEY", and SNG gives "SNG_HAND_WIN_RATE_KEY".
            return type + "_HAND_WIN_RATE_KEY"
        }

        fun handCountKey(roomType: RoomType) : String {
            var type = ""
            when (roomType){
                RoomType.CASH -> type = "CASH"
                RoomType.SNG -> type = "SNG"
            }
            // Same room prefix, but with a count suffix, so rate and count never collide.
            return type + "_HAND_COUNT_KEY"
        }

        fun roomCityHandWinRateKey(roomType: RoomType, city: City) : String {
            var room = ""
            when (roomType){
                RoomType.CASH -> room = "CASH"
                RoomType.SNG -> room = "SNG"
            }

            var cityName = ""
            when(city) {
                City.FIRST  -> cityName = "FIRST"
                City.SECOND -> cityName = "SECOND"
                City.THIRD  -> cityName = "THIRD"
                City.FOURTH -> cityName = "FOURTH"
                City.FIFTH  -> cityName = "FIFTH"
                City.SIXTH  -> cityName = "SIXTH"
                City.SEVENTH -> cityName = "SEVENTH"
            }
            // Room, then city, then suffix, joined by underscores.
            return  room + "_" + cityName + "_CITY_HAND_WIN_RATE_KEY"
        }

        fun roomCityHandCountKey(roomType: RoomType, city: City) : String {
            var room = ""
            when (roomType){
                RoomType.CASH -> room = "CASH"
                RoomType.SNG -> room = "SNG"
            }

            var cityName = ""
            when(city) {
                City.FIRST  -> cityName = "FIRST"
                City.SECOND -> cityName = "SECOND"
                City.THIRD  -> cityName = "THIRD"
                City.FOURTH -> cityName = "FOURTH"
                City.FIFTH  -> cityName = "FIFTH"
                City.SIXTH  -> cityName = "SIXTH"
                City.SEVENTH-> cityName = "SEVENTH"
            }
            return  room + "_" + cityName + "_CITY_HAND_COUNT_KEY"
        }

        fun bbDiffHandWinCountKey(bbDiffType: SizeClass) : String {
            var type = ""
            when(bbDiffType){
                SizeClass.MICRO -> type = "MICRO"
                SizeClass.SMALL -> type = "SMALL"
                SizeClass.MEDIUM -> type = "MEDIUM"
                SizeClass.BIG -> type = "BIG"
                SizeClass.VERY_BIG -> type = "VERY_BIG"
                SizeClass.HUGE -> type = "HUGE"
            }
            // HUGE gives "HUGE_HAND_WIN_COUNT_KEY", and VERY_BIG gives
            // "VERY_BIG_HAND_WIN_COUNT_KEY".
            return type + "_HAND_WIN_COUNT_KEY"
        }

        fun bbDiffHandLoseCountKey(bbDiffType: SizeClass) : String {
            var type = ""
            when(bbDiffType){
                SizeClass.MICRO -> type = "MICRO"
                SizeClass.SMALL -> type = "SMALL"
                SizeClass.MEDIUM -> type = "MEDIUM"
                SizeClass.BIG -> type = "BIG"
                SizeClass.VERY_BIG -> type = "VERY_BIG"
                SizeClass.HUGE -> type = "HUGE"
            }
            return type + "_HAND_LOSE_COUNT_KEY"
        }

        fun sngCityCountKey(city: City) : String {
            var cityName = ""
            when(city) {
                City.FIRST  -> cityName = "FIRST"
                City.SECOND -> cityName = "SECOND"
                City.THIRD  -> cityName = "THIRD"
                City.FOURTH -> cityName = "FOURTH"
                City.FIFTH  -> cityName = "FIFTH"
                City.SIXTH  -> cityName = "SIXTH"
                City.SEVENTH-> cityName = "SEVENTH"
            }
            // SEVENTH gives "SNG_SEVENTH_CITY_COUNT_KEY".
            return "SNG_" + cityName + "_CITY_COUNT_KEY"
        }

        fun sngCityPlaceCountKey(city: City, place: Int) : String {
            var cityName = ""
            when(city) {
                City.FIRST  -> cityName = "FIRST"
                City.SECOND -> cityName = "SECOND"
                City.THIRD  -> cityName = "THIRD"
                City.FOURTH -> cityName = "FOURTH"
                City.FIFTH  -> cityName = "FIFTH"
                City.SIXTH  -> cityName = "SIXTH"
                City.SEVENTH-> cityName = "SEVENTH"
            }
            // Concatenating an Int writes it in decimal, so place 10 gives
            // "..._CITY_10_PLACE_COUNT_KEY".
            return "SNG_" + cityName + "_CITY_" + place + "_PLACE_COUNT_KEY"
        }

        fun sngCityWinRateKey(city: City) : String {
            var cityName = ""
            when(city) {
                City.FIRST  -> cityName = "FIRST"
                City.SECOND -> cityName = "SECOND"
                City.THIRD  -> cityName = "THIRD"
                City.FOURTH -> cityName = "FOURTH"
                City.FIFTH  -> cityName = "FIFTH"
                City.SIXTH  -> cityName = "SIXTH"
                City.SEVENTH-> cityName = "SEVENTH"
            }
            return "SNG_" + cityName + "_CITY_WIN_RATE_KEY"
        }

        fun sngModelCountKey(gamePlayModel: String) : String {
            // Model keys take the name as given, with no validation or escaping.
            return "SNG_" + gamePlayModel + "_GAME_PLAY_MODEL_COUNT_KEY"
        }

        fun sngModelWinRateKey(gamePlayModel: String) : String {
            return "SNG_" + gamePlayModel + "_GAME_PLAY_MODEL_WIN_RATE_KEY"
        }

        fun sngExpectedModelWinRateKey(gamePlayModel: String) : String {
            return "SNG_EXPECTED_" + gamePlayModel + "_GAME_PLAY_MODEL_WIN_RATE_KEY"
        }

        fun sngModelHandCountKey(gamePlayModel: String) : String {
            return "SNG_" + gamePlayModel + "_GAME_PLAY_MODEL_HAND_COUNT_KEY"
        }

        fun sngModelHandWinRateKey(gamePlayModel: String) : String {
            return "SNG_" + gamePlayModel + "_GAME_PLAY_MODEL_HAND_WIN_RATE_KEY"
        }

        fun totalSngPlaceCountKey(place: Int) : String {
            // 1 builds "TOTAL_SNG_1_PLACE_COUNT_KEY".
            return "TOTAL_SNG_" + place + "_PLACE_COUNT_KEY"
        }

        fun cashModelHandCountKey(gamePlayModel: String) : String {
            return "CASH_" + gamePlayModel + "_GAME_PLAY_MODEL_HAND_COUNT_KEY"
        }

        fun cashModelHandWinRateKey(gamePlayModel: String) : String {
            return "CASH_" + gamePlayModel + "_GAME_PLAY_MODEL_HAND_WIN_RATE_KEY"
        }

        fun cashExpectedModelHandWinRateKey(gamePlayModel: String) : String {
            return "CASH_EXPECTED_" + gamePlayModel + "_GAME_PLAY_MODEL_HAND_WIN_RATE_KEY"
        }

    }

    /**
     * A single instance is shared by every method. It is assigned after the init block has run.
     */
    private val keys = StatisticsKeys()

    companion object {
        // Passed to evaluateBest when getStatus rebuilds the best hand from stored cards.
        private const val HAND_LIMIT: Int = 5
        // These strings are the persisted key names, so changing one makes previously stored data
        // unreachable through this class.
        private const val MAX_TOTAL_MONEY_KEY = "MAX_TOTAL_MONEY_KEY"
        private const val BIGGEST_POT_WIN_KEY = "BIGGEST_POT_WIN_KEY"
        private const val TOTAL_SHOWDOWN_COUNT_KEY = "TOTAL_SHOWDOWN_COUNT_KEY"
        private const val TOTAL_WIN_HAND_COUNT_KEY = "TOTAL_WIN_HAND_COUNT_KEY"
        private const val TOTAL_LOSE_HAND_COUNT_KEY = "TOTAL_LOSE_HAND_COUNT_KEY"
        private const val TOTAL_WIN_RATE_KEY = "TOTAL_WIN_RATE_KEY"
        private const val IS_ETALON_HAND_RESULT_EVENT_SENT_KEY = "IS_ETALON_HAND_RESULT_EVENT_SENT_KEY"
        private const val HAND_BB_WINS_FOR_LAST_HANDS_KEY = "HAND_BB_WINS_FOR_LAST_HANDS_KEY"
        private const val EXPECTED_MONEY_WIN_KEY = "EXPECTED_MONEY_WIN_KEY"
        private const val MONEY_WIN_KEY = "MONEY_WIN_KEY"
        private const val BEST_HAND_CARDS_KEY = "BEST_HAND_CARDS_KEY"
        private const val TOTAL_SNG_COUNT_KEY = "TOTAL_SNG_COUNT_KEY"
        private const val TOTAL_SNG_WIN_COUNT_KEY = "TOTAL_SNG_WIN_COUNT_KEY"
        private const val TOTAL_SNG_WIN_RATE_KEY = "TOTAL_SNG_WIN_RATE_KEY"
        private const val TOTAL_HAND_COUNT_KEY = "TOTAL_HAND_COUNT_KEY"
        private const val GAME_PLAY_MODELS_KEY = "GAME_PLAY_MODELS_KEY"
        // Written only by the init block.
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
    }
}
