/*
 * Subclasses implement handle to act on a link's Uri, extras map and JSON parameters.
 */
package deeplink;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public abstract class DeepLinkHandler {
    public abstract void handle(Uri uri, Map extras, JSONObject params);
}
