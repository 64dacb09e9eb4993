/*
 * Exercises LogsRepository over a real LogsDatabase with the same constructor arguments
 * koinDxLogger uses. Events saved with a zoned time come back in limited batches with their
 * timestamp, body and static system info. Clearing a batch removes exactly those rows.
 */
package co.dx365.dxcare.libs.logs.dx.data.database

import android.app.Application
import co.dx365.dxcare.libs.logs.dx.data.LoggerStaticData
import co.dx365.dxcare.libs.logs.dx.data.database.repositories.LogsRepository
import co.dx365.dxcare.libs.logs.dx.domain.DxLogEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.ZoneId
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogsRepositoryTest {

    /**
     * Each test-class instance opens its own database, which tearDown closes.
     */
    private val database = LogsDatabase.create(RuntimeEnvironment.getApplication())

    // Built as koinDxLogger builds it.
    private val repository = LogsRepository(
        logsDao = database.logsDao(),
        staticData = LoggerStaticData("1.2.0", "35", "Android", "arm64-v8a", "app-id", "DxCare", "release"),
    )

    @After
    fun tearDown() = database.close()

    @Test
    fun savedEventsComeBackInBatchesAndAreCleared() = runBlocking {
        val time = ZonedDateTime.of(2024, 1, 1, 12, 0, 0, 0, ZoneId.of("Europe/Berlin"))
        // Saves CODE_0, CODE_1 and CODE_2, one minute apart.
        repeat(3) { i ->
            repository.saveLog(DxLogEvent("INFO", "Measurement", "CODE_$i", mapOf("step" to "$i")), time.plusMinutes(i.toLong()))
        }

        assertEquals(3, repository.fetchTotalLogsCount())
        val batch = repository.fetchLogsWithLimit(2)
        assertEquals(2, batch.size)
        // The batch order is not asserted, so the row is picked by its code.
        val first = batch.first { it.code == "CODE_0" }
        // The stored timestamp is ISO text that keeps the saved time's zone offset, +01:00, rather
        // than converting it.
        assertEquals("2024-01-01T12:00:00+01:00", first.timestamp)
        assertEquals(mapOf("step" to "0"), first.body)
        assertEquals("app-id", first.systemInfo.applicationId)

        repository.clearLogs(batch)

        // Three saved minus the two cleared leaves one.
        assertEquals(1, repository.fetchTotalLogsCount())
        assertEquals(1, repository.fetchLogsWithLimit(2).size)
    }
}
