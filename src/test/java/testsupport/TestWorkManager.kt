/*
 * Installs a WorkManagerImpl as the delegate, with one direct executor running work synchronously
 * on the calling thread; the final true selects the in-memory database. stopWorkManager clears the
 * delegate so the next test installs a fresh one.
 */
package testsupport

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * WorkManager as the manifest's initializer starts it in the app (Robolectric runs no content
 * provider), but over an in-memory database and running its work on the test's thread.
 */
fun startWorkManager(context: Context) {
    val direct = Executor { it.run() }
    val configuration = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(direct), true))
}

fun stopWorkManager() = WorkManagerImpl.setDelegate(null)
