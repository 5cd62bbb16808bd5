/*
 * Picks one candidate from a list while honouring timed exclusions and keeping repeat picks
 * stable. exclude records an elapsedRealtime expiry against a candidate's b key and c group, and
 * filterExcluded prunes expired entries and drops matching candidates. select sorts the rest by c
 * then b and picks by weight d within the lowest group, caching that pick per group until reset.
 */
package app.track;

import X3.B_2;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import r0.K_2;

public final class TrackExclusionSelector {
    private final Random random;
    /**
     * Maps a candidate's b value to the elapsedRealtime millisecond at which its exclusion ends.
     */
    private final Map<Object, Long> excludedUntilById = new HashMap();
    private final Map<Object, Long> excludedUntilByGroup = new HashMap();
    /**
     * Maps a group's list of (b, d) pairs to the candidate picked for it, so the same group keeps
     * yielding the same pick.
     */
    private final Map<List<Pair<String, Integer>>, A0.b_2> selectionCache = new HashMap();

    public TrackExclusionSelector() {
        this(new Random());
    }

    private static void updateExpiry(Object key, long excludeUntilMs, Map<Object, Long> map) {
        // Keeps the later expiry: an existing 5000 and a new 3000 leaves 5000, so a shorter
        // exclusion never cuts a longer one short.
        map.put(key, Long.valueOf(map.containsKey(key) ? Math.max(excludeUntilMs, ((Long) K_2.h(map.get(key))).longValue()) : excludeUntilMs));
    }

    private static int compareCandidates(A0.b_2 candidate, A0.b_2 other) {
        int comparison = Integer.compare(candidate.c, other.c);
        return comparison == 0 ? candidate.b.compareTo(other.b) : comparison;
    }

    /**
     * Counts distinct c values in the raw list and ignores exclusions, unlike
     * countAvailableGroups.
     */
    public static int countDistinctGroups(List<A0.b_2> list) {
        HashSet hashSet = new HashSet();
        for (int i = 0; i < list.size(); i++) {
            hashSet.add(Integer.valueOf(list.get(i).c));
        }
        return hashSet.size();
    }

    private static void removeExpired(long nowMs, Map<Object, Long> map) {
        // Keys are collected first and removed afterwards, because removing while iterating
        // entrySet would throw ConcurrentModificationException; an expiry equal to now counts as
        // expired.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<Object, Long> entry : map.entrySet()) {
            if (entry.getValue().longValue() <= nowMs) {
                arrayList.add(entry.getKey());
            }
        }
        for (int i = 0; i < arrayList.size(); i++) {
            map.remove(arrayList.get(i));
        }
    }

    private A0.b_2 pickWeighted(List<A0.b_2> list) {
        int totalWeight = 0;
        for (int i = 0; i < list.size(); i++) {
            totalWeight += list.get(i).d;
        }
        // nextInt needs a positive total, so the weights must not sum to zero. With weights 1 and
        // 3, a draw of 0 returns the first and draws 1 to 3 return the second.
        int randomWeight = this.random.nextInt(totalWeight);
        int cumulativeWeight = 0;
        for (int i = 0; i < list.size(); i++) {
            A0.b_2 candidate = list.get(i);
            cumulativeWeight += candidate.d;
            if (randomWeight < cumulativeWeight) {
                return candidate;
            }
        }
        return (A0.b_2) B_2.d(list);
    }

    public void exclude(A0.b_2 candidate, long durationMs) {
        // For example, now 10000 with durationMs 60000 excludes until 70000.
        long excludeUntilMs = SystemClock.elapsedRealtime() + durationMs;
        updateExpiry(candidate.b, excludeUntilMs, this.excludedUntilById);
        int group = candidate.c;
        // A group of Integer.MIN_VALUE is never recorded, so such a candidate is excluded only by
        // its b key.
        if (group != Integer.MIN_VALUE) {
            updateExpiry(Integer.valueOf(group), excludeUntilMs, this.excludedUntilByGroup);
        }
    }

    public int countAvailableGroups(List<A0.b_2> list) {
        HashSet hashSet = new HashSet();
        // Goes through filterExcluded, so it also prunes expired entries as a side effect.
        List<A0.b_2> available = filterExcluded(list);
        for (int i = 0; i < available.size(); i++) {
            hashSet.add(Integer.valueOf(available.get(i).c));
        }
        return hashSet.size();
    }

    public void reset() {
        this.excludedUntilById.clear();
        this.excludedUntilByGroup.clear();
        this.selectionCache.clear();
    }

    public A0.b_2 select(List<A0.b_2> list) {
        List<A0.b_2> available = filterExcluded(list);
        if (available.size() < 2) {
            return (A0.b_2) B_2.c(available, null);
        }
        Collections.sort(available, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                return TrackExclusionSelector.compareCandidates((A0.b_2) obj, (A0.b_2) obj2);
            }
        });
        // Candidates of the first group after sorting form the cache key
        ArrayList firstGroupKey = new ArrayList();
        int firstGroup = ((A0.b_2) available.get(0)).c;
        for (int i = 0; i < available.size(); i++) {
            A0.b_2 candidate = (A0.b_2) available.get(i);
            if (firstGroup != candidate.c) {
                break;
            }
            firstGroupKey.add(new Pair(candidate.b, Integer.valueOf(candidate.d)));
        }
        // A lone candidate in the lowest group is returned without touching the cache or the
        // Random.
        if (firstGroupKey.size() == 1) {
            return (A0.b_2) available.get(0);
        }
        A0.b_2 cached = (A0.b_2) this.selectionCache.get(firstGroupKey);
        if (cached != null) {
            return cached;
        }
        // The sort puts the lowest group first, so this sublist holds exactly that group's
        // members.
        A0.b_2 picked = pickWeighted(available.subList(0, firstGroupKey.size()));
        this.selectionCache.put(firstGroupKey, picked);
        return picked;
    }

    private List<A0.b_2> filterExcluded(List<A0.b_2> list) {
        long nowMs = SystemClock.elapsedRealtime();
        removeExpired(nowMs, this.excludedUntilById);
        removeExpired(nowMs, this.excludedUntilByGroup);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            A0.b_2 candidate = list.get(i);
            // A candidate is dropped if either its b key or its c group is still excluded.
            if (!this.excludedUntilById.containsKey(candidate.b) && !this.excludedUntilByGroup.containsKey(Integer.valueOf(candidate.c))) {
                arrayList.add(candidate);
            }
        }
        return arrayList;
    }

    TrackExclusionSelector(Random random) {
        this.random = random;
    }
}
