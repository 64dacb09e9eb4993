/*
 * Both waits share idleStep, which alternates a 10 ms sleep of the test thread with advancing
 * Robolectric's paused main looper by 10 ms. This makes main-thread work posted with a delay come
 * due about as fast as wall time, while the reader's radio thread and Dispatchers.Default keep
 * running. onDevice stops once its async block completes, waitUntil stops once its condition
 * holds, and awaitConnectionCommands builds on waitUntil.
 */
package co.dx365.igloo

import android.os.Looper
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.standin.SimulatedIgloo
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] off the main thread while the test thread keeps the paused main looper (where the
 * app's Worker and broadcasts run) going in step with real time, as on a device.
 */
fun <T> onDevice(timeoutMs: Long = 30_000, block: suspend CoroutineScope.() -> T): T {
    // The block runs on Dispatchers.Default, so this thread stays free to turn the looper; an
    // exception inside the block is kept in the Deferred.
    val job = GlobalScope.async(Dispatchers.Default) { block() }
    val started = System.currentTimeMillis()
    while (!job.isCompleted) {
        idleStep()
        check(System.currentTimeMillis() - started < timeoutMs) { "timed out" }
    }
    // The job has completed, so await returns at once with the value or rethrows the block's
    // exception.
    return runBlocking { job.await() }
}

/** Keeps the main looper going until [condition] holds. */
fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val started = System.currentTimeMillis()
    while (!condition()) {
        idleStep()
        check(System.currentTimeMillis() - started < timeoutMs) { "condition not met" }
    }
}

private fun idleStep() {
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}

/**
 * Waits until the reader has taken the commands that the app sends on each connection (versions,
 * clock, battery, automatic-update setting). Their time limits run in real time while part of each
 * exchange waits for the main looper, so a test does its heavy UI work after them.
 */
fun SimulatedIgloo.awaitConnectionCommands() {
    val groups = listOf(DxGroupType.VERSION, DxGroupType.RTC_DATE_TIME, DxGroupType.BATTERY_STATE, DxGroupType.USER_SETTINGS_ADVANCED)
    waitUntil { groups.all { group -> received.any { it.group == group.protoBuffGroupType } } }
    // The last answers are taken in while the main looper goes on a little longer.
    val answered = System.currentTimeMillis() + 200
    waitUntil { System.currentTimeMillis() > answered }
}
