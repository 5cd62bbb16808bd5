/*
 * Locations of one native session's files and directories; the controller's fallback
 * implementation returns null from every getter.
 */
package app.crash.nativebridge;

import java.io.File;

import sessiondata.ProcessSnapshot;

public interface NativeSessionFiles {
    File getMinidumpDir();

    ProcessSnapshot.Info getEventsFile();

    File getSessionFile();

    File getMetadataFile();

    File getUserFile();

    File getKeysFile();

    File getReportDir();
}
