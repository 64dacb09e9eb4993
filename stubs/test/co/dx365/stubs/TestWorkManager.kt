// Stand-in for work-testing's WorkManagerTestInitHelper and TestDriver (androidx.work:work-testing
// 2.7.1 is not served): installs a new WorkManager 2.7.1 for the test's Application, with an
// in-memory work database and a scheduler that starts each enqueued request at once, as TestDriver's
// setAllConstraintsMet + setInitialDelayMet would. A request rescheduled after Result.retry() stays
// enqueued (its backoff never ends), so a test sees the retry without a loop of attempts.
package co.dx365.stubs

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

object TestWorkManager {
    fun initialize(context: Context): WorkManager {
        // Default executors run workers on background threads, unlike WorkManagerTestInitHelper's
        // no-configuration setup, which runs them on a SynchronousExecutor.
        val configuration = Configuration.Builder().build()
        val workManager = TestWorkManagerImpl(context, configuration)
        WorkManagerImpl.setDelegate(workManager)
        return workManager
    }

    private class TestWorkManagerImpl(context: Context, configuration: Configuration) :
        WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true) {

        override fun createSchedulers(
            context: Context, configuration: Configuration, taskExecutor: TaskExecutor
        ): List<Scheduler> = listOf(object : Scheduler {
            override fun schedule(vararg workSpecs: WorkSpec) {
                workSpecs.filter { it.runAttemptCount == 0 }.forEach { startWork(it.id) }
            }

            override fun cancel(workSpecId: String) {}

            override fun hasLimitedSchedulingSlots() = false
        })
    }
}
