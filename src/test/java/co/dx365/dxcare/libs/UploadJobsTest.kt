/*
 * Runs the log and result upload jobs end to end against a StubServer, which receives both the
 * results posts and the S3 endpoint. Koin starts the logger, Dx logger, results uploader and
 * networking modules on a test WorkManager. installLogger sets the Koin-built logger as appLogger,
 * which tearDown resets. Events enter through appLogger or DxResultsUpload and are stored locally,
 * and a scheduler enqueues unique work that uploads them. Tests poll WorkManager for that work's
 * state, then check what the server received and what is still stored.
 */
package co.dx365.dxcare.libs

import android.app.Application
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.dx365.dxcare.core.domain.AppVersionInfo
import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.logger.LogsUploadScheduler
import co.dx365.dxcare.libs.logs.dx.data.database.usecases.FetchLogsUseCases
import co.dx365.dxcare.libs.logs.dx.koinDxLogger
import co.dx365.dxcare.libs.logs.impl.loggers.DefaultLogger
import co.dx365.dxcare.libs.logs.impl.installLogger
import co.dx365.dxcare.libs.logs.koinLogger
import co.dx365.dxcare.libs.networking.koinNetworking
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.libs.results.upload.data.database.usecases.FetchResultsUseCases
import co.dx365.dxcare.libs.results.upload.domain.DxResultUploadEvent
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUpload
import co.dx365.dxcare.libs.results.upload.koinDxResultsUploader
import co.dx365.stubs.StubServer
import co.dx365.stubs.TestWorkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadJobsTest {
    private lateinit var server: StubServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        server = StubServer()
        System.setProperty("dxcare.results.url", server.baseUrl + StubServer.RESULTS_PATH)
        System.setProperty("dxcare.s3.endpoint", server.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.dx365.dxcare.firebaseinitprovider")
        val workManager = TestWorkManager.initialize(app)
        koin = startKoin {
            androidContext(app)
            modules(
                module {
                    single<ApplicationId> { object : ApplicationId { override val id = "app-1" } }
                    single { AppVersionInfo("1.3.1") }
                    single<WorkManager> { workManager }
                },
                koinLogger, koinDxLogger, koinDxResultsUploader, koinNetworking
            )
        }.koin
        // This must come after startKoin, since the logger it installs is taken from Koin.
        installLogger(koin.get())
    }

    @After
    fun tearDown() {
        appLogger = DefaultLogger
        stopKoin()
        server.close()
    }

    @Test
    fun loggedEventIsStoredAndUploadedToS3ThenCleared() {
        Thread.sleep(300) // the Dx logger's collector subscribes on its own thread
        appLogger.logEvent("Test", UnclassifiedEvent.Info("stored-event"))
        val logs = koin.get<FetchLogsUseCases>()
        // The upload is scheduled only once the row is stored, so the job has the event to send.
        waitUntil("log row") { runBlocking { logs.fetchLogsWithLimit(100) }.any { it.body["description"] == "stored-event" } }

        koin.get<LogsUploadScheduler>().scheduleLogsUpload()
        waitForWork("LOG_UPLOAD_WORK") { it.state == WorkInfo.State.SUCCEEDED }

        // The object keys start with the ApplicationId binding's app-1.
        val uploaded = server.s3Objects.filterKeys { it.startsWith("dx-care-logs/app-1/") }.values
        assertTrue(uploaded.any { it.decodeToString().contains("stored-event") })
        // After a successful upload, the uploaded row is gone from the store.
        assertTrue(runBlocking { logs.fetchLogsWithLimit(100) }.none { it.body["description"] == "stored-event" })
    }

    @Test
    fun queuedResultIsPostedAsFormThenLeavesQueue() {
        val results = queueResult()

        koin.get<ResultsUploadScheduler>().scheduleResultsUpload()
        waitForWork("RESULTS_UPLOAD_WORK") { it.state == WorkInfo.State.SUCCEEDED }

        val post = server.resultPosts.single()
        assertEquals("p-7", post["patientId"])
        // The post carries app-1 from the ApplicationId binding, not the event's own applicationId
        // field.
        assertEquals("app-1", post["applicationId"])
        assertEquals("2", post["assayCount"])
        // List fields are joined with ';': ["1-1", "2-2"] becomes "1-1;2-2", and ["4.5", "6"]
        // becomes "4.5;6".
        assertEquals("1-1;2-2", post["CODE"])
        assertEquals("4.5;6", post["VALUE"])
        assertEquals("1", post["labTesttype"])
        // A successful post removes the result from the queue.
        assertEquals(0, runBlocking { results.fetchTotalResultsCount() })
    }

    @Test
    fun failedPostKeepsResultQueuedForRetry() {
        server.resultsFailing = true
        val results = queueResult()

        koin.get<ResultsUploadScheduler>().scheduleResultsUpload()
        // ENQUEUED with runAttemptCount 1 means the first attempt ended in a retry and WorkManager
        // scheduled the work again.
        waitForWork("RESULTS_UPLOAD_WORK") { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 }

        assertTrue(server.resultPosts.isEmpty())
        // The failed post leaves the result queued for the retry.
        assertEquals(1, runBlocking { results.fetchTotalResultsCount() })
    }

    /**
     * Queues one two-assay result for patient p-7 through DxResultsUpload, waits until it is
     * stored, and returns the queue for checks.
     */
    private fun queueResult(): FetchResultsUseCases {
        val upload = koin.get<DxResultsUpload>()
        // Its queue takes events once its collector has subscribed, on the uploader's own thread
        Thread.sleep(300)
        upload.resultEvent(
            DxResultUploadEvent(
                doctorId = "d-1", facilityId = "84948", deviceId = "udi-1", applicationId = "",
                patientId = "p-7", labTestId = "lt-3", assayCount = 2, performer = "nurse",
                code = listOf("1-1", "2-2"), value = listOf("4.5", "6"), testType = listOf("a", "b"),
                interpretation = listOf("N", "H"), units = listOf("mg", "mg"),
                lowReferenceRange = listOf("1", "2"), highReferenceRange = listOf("5", "5"),
                created = "2024-01-01T10:00"
            )
        )
        val results = koin.get<FetchResultsUseCases>()
        // Returns only once the row exists, so scheduling cannot run against an empty queue.
        waitUntil("queued result") { runBlocking { results.fetchTotalResultsCount() } == 1 }
        return results
    }

    /**
     * Blocks on the unique work's WorkInfo future on each poll and passes once any info meets
     * done.
     */
    private fun waitForWork(name: String, done: (WorkInfo) -> Boolean) {
        val workManager = koin.get<WorkManager>()
        waitUntil(name) { workManager.getWorkInfosForUniqueWork(name).get().any(done) }
    }

    /**
     * Polls for up to 30 s and throws IllegalStateException naming what it waited for. Each round
     * advances Robolectric's main looper by 200 ms so queued main-thread work runs. It then sleeps
     * 20 ms of real time so background threads can progress.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }
}
