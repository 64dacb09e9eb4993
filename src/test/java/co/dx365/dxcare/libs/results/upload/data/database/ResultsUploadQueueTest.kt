/*
 * Exercises ResultsUploadRepository over a real ResultsUploadDatabase, built as
 * koinDxResultsUploader builds it. Queued DxResultUploadEvents come back in limited batches with
 * their list fields whole. Clearing a batch leaves only the rows not in it.
 */
package co.dx365.dxcare.libs.results.upload.data.database

import android.app.Application
import co.dx365.dxcare.libs.results.upload.data.database.repositories.ResultsUploadRepository
import co.dx365.dxcare.libs.results.upload.domain.DxResultUploadEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResultsUploadQueueTest {

    /**
     * Each test-class instance opens its own database, which tearDown closes.
     */
    private val database = ResultsUploadDatabase.create(RuntimeEnvironment.getApplication())

    // Built as koinDxResultsUploader builds it.
    private val queue = ResultsUploadRepository(resultsUploadDao = database.resultsUploadDao())

    @After
    fun tearDown() = database.close()

    /**
     * Only patientId, and the labTestId built from it, differ between events.
     */
    private fun event(patientId: String) = DxResultUploadEvent(
        doctorId = "doctor", facilityId = "facility", deviceId = "AA:BB", applicationId = "app",
        patientId = patientId, labTestId = "lab-$patientId", assayCount = 2, performer = "Anna",
        code = listOf("1988-5", "2106-3"), value = listOf("12.5", "NULL"), testType = listOf("1", "0"),
        interpretation = listOf("POS", "NEG"), units = listOf("7", ""), lowReferenceRange = listOf("0", "2"),
        highReferenceRange = listOf("10", "2"), created = "2024-03-01T10:00:00+01:00"
    )

    @Test
    fun queuedResultsComeBackInBatchesAndAreCleared() = runBlocking {
        listOf("p1", "p2", "p3").forEach { queue.saveResult(event(it)) }

        assertEquals(3, queue.fetchTotalResultsCount())
        // The limit of 2 returns two of the three queued results.
        val batch = queue.fetchResultsWithLimit(2)
        assertEquals(2, batch.size)
        val first = batch.first { it.patientId == "p1" }
        assertEquals(listOf("1988-5", "2106-3"), first.code)
        // Both entries of units come back, so stored lists keep their length.
        assertEquals(listOf("7", ""), first.units)
        assertEquals(2, first.assayCount)

        queue.clearResults(batch)

        assertEquals(1, queue.fetchTotalResultsCount())
        // Only p3 remains, so the batch of two held p1 and p2, the first two queued.
        assertEquals(listOf("p3"), queue.fetchResultsWithLimit(2).map { it.patientId })
    }
}
