/*
 * Records heartbeats, each a timestamp with the current user agent, and later drains them into a
 * compressed header string. triggerHeartbeat stores one entry on the background executor.
 * getHeartBeatHeader reads every stored entry, clears storage, and returns the entries as gzipped
 * Base64 JSON. Both storage accesses hold this object's lock, so a record cannot land between a
 * drain's read and its clear. component() registers the controller with the dependency container,
 * whose factory supplies the context, listeners, user-agent source and executor.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import annotations.Background;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import components.Component;
import components.ComponentContainer;
import components.Dependency;
import components.Qualified;

import javax.inject.Provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.UserLockState;

import platforminfo.UserAgentPublisher;

public class HeartBeatController implements HeartBeatInfo, HeartBeatRecorder {
    /**
     * Registered heartbeat listeners; only the set's size is read, and an empty set turns
     * triggerHeartbeat into a no-op.
     */
    private final Set providers;
    private final Context context;
    private final Executor executor;
    /**
     * Supplies the HeartBeatStorage; with the private constructor, each get() builds a new storage
     * over the same context and key.
     */
    private final Provider store;
    private final Provider userAgentProvider;

    private HeartBeatController(Context context, String storageKey, Set listeners, Provider userAgentProvider, Executor executor) {
        this(() -> createStore(context, storageKey), listeners, executor, userAgentProvider, context);
    }

    private static HeartBeatStorage createStore(Context context, String storageKey) {
        return new HeartBeatStorage(context, storageKey);
    }

    private String encodeHeartBeats() throws IOException, JSONException {
        String encoded;
        synchronized (this) {
            HeartBeatStorage heartBeatStorage = (HeartBeatStorage) this.store.get();
            List heartBeats = heartBeatStorage.getHeartBeats();
            // Clearing right after the read, under the same lock, means each stored heartbeat goes
            // into at most one header.
            heartBeatStorage.clear();
            JSONArray heartBeatArray = new JSONArray();
            for (int i = 0; i < heartBeats.size(); i++) {
                HeartBeatResult heartBeatResult = (HeartBeatResult) heartBeats.get(i);
                JSONObject entry = new JSONObject();
                entry.put("agent", heartBeatResult.userAgent());
                entry.put("dates", new JSONArray(heartBeatResult.usedDates()));
                heartBeatArray.put(entry);
            }
            // Example with one entry:
            // {"heartbeats":[{"agent":"ua","dates":["d1"]}],"version":"2"}.
            JSONObject payload = new JSONObject();
            payload.put("heartbeats", heartBeatArray);
            payload.put("version", "2");
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // 11 = NO_PADDING | NO_WRAP | URL_SAFE
            Base64OutputStream base64Stream = new Base64OutputStream(byteStream, 11);
            try {
                // The streams nest gzip over Base64 over the byte buffer, so bytes are compressed
                // first and then encoded.
                GZIPOutputStream gzipStream = new GZIPOutputStream(base64Stream);
                try {
                    gzipStream.write(payload.toString().getBytes("UTF-8"));
                    // Closing gzip before Base64 flushes the gzip trailer into the encoder, and
                    // closing the encoder emits its last partial group; reading the buffer any
                    // earlier would give a truncated string.
                    gzipStream.close();
                    base64Stream.close();
                    encoded = byteStream.toString("UTF-8");
                } catch (Throwable e) {
                    try {
                        gzipStream.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                    throw e;
                }
            } catch (Throwable e) {
                try {
                    base64Stream.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
        }
        return encoded;
    }

    public static Component component() {
        final Qualified qualifiedExecutor = Qualified.qualified(Background.class, Executor.class);
        return Component.builder(HeartBeatController.class, HeartBeatInfo.class, HeartBeatRecorder.class).add(Dependency.required(Context.class)).add(Dependency.required(com.google.firebase.f_2.class)).add(Dependency.setOf(HeartBeatListener.class)).add(Dependency.requiredProvider(UserAgentPublisher.class)).add(Dependency.requiredQualified(qualifiedExecutor)).factory(container -> create(qualifiedExecutor, container)).build();
    }

    private static HeartBeatController create(Qualified qualifiedExecutor, ComponentContainer container) {
        return new HeartBeatController((Context) container.get(Context.class), ((com.google.firebase.f_2) container.get(com.google.firebase.f_2.class)).o(), container.setOf(HeartBeatListener.class), container.getProvider(UserAgentPublisher.class), (Executor) container.getQualified(qualifiedExecutor));
    }

    /**
     * Returns null only so the method fits the Callable that Tasks.call expects.
     */
    private Void recordHeartbeat() {
        synchronized (this) {
            ((HeartBeatStorage) this.store.get()).record(System.currentTimeMillis(), ((UserAgentPublisher) this.userAgentProvider.get()).getUserAgent());
        }
        return null;
    }

    @Override // heartbeat.HeartBeatInfo
    public Task getHeartBeatHeader() {
        return !UserLockState.isUserUnlocked(this.context) ? Tasks.forResult("") : Tasks.call(this.executor, () -> encodeHeartBeats());
    }

    public Task triggerHeartbeat() {
        // Completes at once with null when no listeners are registered or the user is locked;
        // otherwise it records on the executor.
        return this.providers.size() <= 0 ? Tasks.forResult(null) : !UserLockState.isUserUnlocked(this.context) ? Tasks.forResult(null) : Tasks.call(this.executor, () -> recordHeartbeat());
    }

    /**
     * Takes the storage provider directly, unlike the private constructor, which builds one from a
     * context and a key.
     */
    HeartBeatController(Provider store, Set providers, Executor executor, Provider userAgentProvider, Context context) {
        this.store = store;
        this.providers = providers;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }
}
