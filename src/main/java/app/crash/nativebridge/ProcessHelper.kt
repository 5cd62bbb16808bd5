/*
 * Builds report Info records for the app's own processes from the ActivityManager's
 * running-process list. getAppProcesses keeps entries whose uid matches the app's, and
 * getCurrentProcess picks the one with this process's pid, else builds a record from the
 * platform's process name.
 */
package app.crash.nativebridge

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import report.CrashReport.Session.Event.App.Info

internal object ProcessHelper {

    /**
     * Records made here always have isDefaultProcess false, whatever the name.
     */
    fun newProcessInfo(processName: String, pid: Int, importance: Int): Info {
        return buildProcessInfo(processName, pid, importance, isDefaultProcess = false)
    }

    fun buildProcessInfo(processName: String, pid: Int = 0, importance: Int = 0, isDefaultProcess: Boolean = false): Info {
        return Info.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    fun getCurrentProcess(context: Context): Info {
        val pid = Process.myPid()
        getAppProcesses(context).forEach { processInfo ->
            if (processInfo.pid == pid) {
                return processInfo
            }
        }
        // Used when no listed entry has this pid or the service is unavailable; importance stays 0
        // and isDefaultProcess stays false.
        return buildProcessInfo(currentProcessName(), pid)
    }

    fun getAppProcesses(context: Context): List<Info> {
        val packageUid = context.getApplicationInfo().uid
        // The application's processName is the default process name, so the listed entry with that
        // name gets the default flag.
        val packageName = context.getApplicationInfo().processName
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { p -> p.uid == packageUid }
            .map { p ->
                Info.builder()
                    .setProcessName(p.processName)
                    .setPid(p.pid)
                    .setImportance(p.importance)
                    .setDefaultProcess(p.processName == packageName)
                    .build()
            }
    }

    private fun currentProcessName(): String {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }
            // Below API 28, or when the platform returns null, the name is an empty string.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
            else -> ""
        }
    }
}
