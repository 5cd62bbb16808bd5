/*
 * Declares a store of game statistics as paired getters and setters, where each setX takes the
 * same key arguments as getX plus the value to store. Values are float, long, boolean, a
 * List<Float> or a HandDescriptor. Keys may be nothing, an int index, a name String, a City, a
 * City with an int, a RoomType with a City, or a SizeClass. The interface fixes no storage,
 * defaults or validation, so what an unknown key or name yields is up to the implementation.
 */
package app.media;

import java.util.List;
import java.util.Set;

import city.City;
import poker.HandDescriptor;
import room.RoomType;

public interface Metrics {
    long getCountFor(City c, int i);

    void setCountFor(City c, int i, long value);

    float getRate();

    void setRate(float value);

    float getRatio();

    void setRatio(float value);

    float getFloatByName(String name);

    void setFloatByName(String name, float value);

    float getAverage();

    void setAverage(float value);

    float getRateByName(String name);

    void setRateByName(String name, float value);

    float getRatioByName(String name);

    void setRatioByName(String name, float value);

    float getFloatFor(City c);

    void setFloatFor(City c, float value);

    float getProgress();

    void setProgress(float value);

    float getMultiplier();

    void setMultiplier(float value);

    float getFactor();

    void setFactor(float value);

    float getFloatNamed(String name);

    void setFloatNamed(String name, float value);

    float getAverageByName(String name);

    void setAverageByName(String name, float value);

    float getFloatScore(RoomType room, City c);

    void setFloatScore(RoomType room, City c, float value);

    long getBalance();

    void setBalance(long value);

    long getLongAt(int i);

    void setLongAt(int i, long value);

    long getLevel();

    void setLevel(long value);

    long getLongByName(String name);

    void setLongByName(String name, long value);

    long getExperience();

    void setExperience(long value);

    long getPlayCount();

    void setPlayCount(long value);

    long getWinCount();

    void setWinCount(long value);

    long getLossCount();

    void setLossCount(long value);

    /**
     * getLongForSize and getSizeCount both take a SizeClass and return long; nothing here ties the
     * two to the same stored value.
     */
    long getLongForSize(SizeClass sizeClass);

    void setLongForSize(SizeClass sizeClass, long value);

    long getStartTime();

    void setStartTime(long value);

    long getLastTime();

    void setLastTime(long value);

    long getPlayTime();

    void setPlayTime(long value);

    long getBestWin();

    void setBestWin(long value);

    long getStreak();

    void setStreak(long value);

    long getLongNamed(String name);

    void setLongNamed(String name, long value);

    long getLongValue(String name);

    void setLongValue(String name, long value);

    /**
     * The game play model names that statistics are stored for, and the results of the last hands.
     */
    Set<String> getKeys();

    List<Float> getItems();

    void setItems(List<Float> items);

    long getTotalCount();

    void setTotalCount(long value);

    long getSizeCount(SizeClass sizeClass);

    void setSizeCount(SizeClass sizeClass, long value);

    /**
     * getTotalFor and getFloatFor both key by City alone, one returning long and the other float.
     */
    long getTotalFor(City c);

    void setTotalFor(City c, long value);

    boolean isActive();

    void setActive(boolean active);

    /**
     * getScore and getFloatScore share the RoomType-and-City key but return long and float
     * respectively.
     */
    long getScore(RoomType room, City c);

    void setScore(RoomType room, City c, long value);

    HandDescriptor getStatus();

    void setStatus(HandDescriptor status);
}
