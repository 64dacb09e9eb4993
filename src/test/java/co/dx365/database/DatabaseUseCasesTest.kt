/*
 * Exercises the database use cases through Koin against a real database under Robolectric. Each
 * test starts Koin with the database and storage modules plus a test dictionary, saves
 * measurements or devices through some use cases and reads them back through others. Results are
 * compared as whole MeasurementResult objects, so any stored value that does not read back equal
 * fails the test. One test also builds an old schema file by hand to check the upgrade.
 */
package co.dx365.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import co.dx365.database.di.koinDatabase
import co.dx365.database.usecases.devices.GetDeviceUseCase
import co.dx365.database.usecases.devices.GetLastUsedDeviceUseCase
import co.dx365.database.usecases.devices.SaveDeviceUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByPeriodUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsUseCase
import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.core.data.interpretation.LoincAssay
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.libs.storage.di.koinStorage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseUseCasesTest {

    /**
     * One unit serves every result; getMeasureUnit returns it for any code, so reads never check
     * the stored measure code.
     */
    private val unit = MeasureUnit(LocalizedString.from("mg/L"), 7)
    private val positive = InterpretationType(1, "POS", LocalizedString.from("Positive"))
    private val negative = InterpretationType(2, "NEG", LocalizedString.from("Negative"))
    /**
     * One quantitative and one qualitative assay, so both scale types get stored.
     */
    private val crp = LoincAssay("1988-5", LoincAssay.ScaleType.QUANTITATIVE, LocalizedString.from("CRP"))
    private val hcg = LoincAssay("2106-3", LoincAssay.ScaleType.QUALITY, LocalizedString.from("hCG"))

    // The interpretation tables the results are read back against.
    private val dictionary = object : DxDictionary {
        // A code that matches neither type makes first throw NoSuchElementException, which fails
        // the read.
        override suspend fun getInterpretationType(shortCode: Int) = listOf(positive, negative).first { it.shortCode == shortCode }
        // Only these two assays exist, so every stored result must carry one of their loincNum
        // values.
        override suspend fun getLoincAssay(loincNum: String) = listOf(crp, hcg).first { it.loincNum == loincNum }
        override suspend fun getMeasureUnit(shortCode: Int) = unit
    }

    /**
     * An exact value of 12.5 with the range 0 to 10, a ranged value from 1.5 to 3.25 and a
     * qualitative result, so each result shape is stored.
     */
    private val exact = InterpretationResult.Quantitative.ExactValue(
        12.5f, crp, positive, ColorZone.RED, ConcentrationStatus.VALID_RANGE, unit, FloatRange(0f, 10f)
    )
    private val ranged = InterpretationResult.Quantitative.RangedValue(
        1.5f, 3.25f, crp, negative, ColorZone.GREEN, ConcentrationStatus.VALID_RANGE, unit, FloatRange(0f, 10f)
    )
    private val qualitative = InterpretationResult.Qualitative(
        listOf(negative), hcg, positive, ColorZone.YELLOW, ConcentrationStatus.VALID_RANGE
    )

    @Before
    fun setUp() {
        // Koin is started for each test because tearDown stops it; the extra module registers the
        // test dictionary as the DxDictionary.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(koinDatabase, koinStorage, module { single<DxDictionary> { dictionary } })
        }
    }

    @After
    fun tearDown() {
        // Stopping Koin first lets the next test's startKoin succeed, since Koin refuses to start
        // twice.
        stopKoin()
        // AppDatabase keeps one instance per process; each test opens its own database file.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
            (it.get(null) as AppDatabase?)?.close()
            it.set(null, null)
        }
    }

    /**
     * Resolves from the running Koin context on every call; a missing binding fails the test.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Test
    fun savedMeasurementsAreReadBackAndRemoved() = runBlocking {
        // Measurements with one result, with two results and with none; m1 and m3 share patient
        // p1.
        val single = measurement("m1", "p1", LocalDateTime.of(2024, 3, 1, 10, 0), listOf(exact))
        val multiple = measurement("m2", "p2", LocalDateTime.of(2024, 3, 2, 11, 30), listOf(ranged, qualitative))
        val pending = measurement("m3", "p1", LocalDateTime.of(2024, 3, 3, 9, 15), emptyList())
        listOf(single, multiple, pending).forEach { koin<SaveMeasurementResultsUseCase>().saveMeasurementResult(it) }

        // first takes the flow's current list, and comparing sets ignores the order the database
        // returns.
        assertEquals(setOf(single, multiple, pending), koin<GetMeasurementResultsUseCase>().getAllResults().first().toSet())
        // The helper builds the lab string as lab-p2 for patient p2, so only m2 matches.
        assertEquals(listOf(multiple), koin<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId("lab-p2", "p2"))
        // A period covering the first two days takes m1 and m2 and leaves out m3 from the third
        // day.
        assertEquals(
            setOf(single, multiple),
            koin<GetMeasurementResultsByPeriodUseCase>().getResultsByPeriod(LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 2)).toSet()
        )

        koin<RemoveMeasurementResultUseCase>().removeResult(multiple)
        // Removal takes out only m2; the other two still read back equal.
        assertEquals(setOf(single, pending), koin<GetMeasurementResultsUseCase>().getAllResults().first().toSet())
    }

    @Test
    fun periodIncludesWholeFirstAndLastDay() = runBlocking {
        val save = koin<SaveMeasurementResultsUseCase>()
        // The first and last second of the three-day period are found, while the second before it
        // and the midnight after it are not, so both ends count as whole days.
        val atStart = measurement("a", "p", LocalDateTime.of(2024, 5, 10, 0, 0, 0), listOf(exact))
        val atEnd = measurement("b", "p", LocalDateTime.of(2024, 5, 12, 23, 59, 59), listOf(exact))
        val before = measurement("c", "p", LocalDateTime.of(2024, 5, 9, 23, 59, 59), listOf(exact))
        val after = measurement("d", "p", LocalDateTime.of(2024, 5, 13, 0, 0, 0), listOf(exact))
        listOf(atStart, atEnd, before, after).forEach { save.saveMeasurementResult(it) }

        val found = koin<GetMeasurementResultsByPeriodUseCase>().getResultsByPeriod(LocalDate.of(2024, 5, 10), LocalDate.of(2024, 5, 12))

        assertEquals(setOf(atStart, atEnd), found.toSet())
    }

    @Test
    fun removingAMeasurementKeepsTheAssayResultsOfOthers() = runBlocking {
        // Both measurements include the same exact result, so removing m1 must not take m2's copy
        // with it.
        val first = measurement("m1", "p1", LocalDateTime.of(2024, 3, 1, 10, 0), listOf(exact, qualitative))
        val second = measurement("m2", "p2", LocalDateTime.of(2024, 3, 2, 10, 0), listOf(ranged, exact))
        listOf(first, second).forEach { koin<SaveMeasurementResultsUseCase>().saveMeasurementResult(it) }

        koin<RemoveMeasurementResultUseCase>().removeResult(first)

        val resultsDao = koin<AppDatabase>().resultsDao()
        // m1's result rows are gone while m2 keeps both of its two.
        assertEquals(0, resultsDao.getMeasurementResults("m1").size)
        assertEquals(2, resultsDao.getMeasurementResults("m2").size)
        assertEquals(listOf(second), koin<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId("lab-p2", "p2"))
    }

    @Test
    fun savedDevicesAreFoundAndTheLastSavedIsTheLastUsed() = runBlocking {
        koin<SaveDeviceUseCase>().saveDevice("AA:BB:CC:00:00:01")
        koin<SaveDeviceUseCase>().saveDevice("AA:BB:CC:00:00:02")

        val getDevice = koin<GetDeviceUseCase>()
        assertEquals("AA:BB:CC:00:00:01", getDevice.getDevice("AA:BB:CC:00:00:01")?.address)
        assertEquals("AA:BB:CC:00:00:02", getDevice.getDevice("AA:BB:CC:00:00:02")?.address)
        // An address never saved gives null.
        assertNull(getDevice.getDevice("AA:BB:CC:00:00:03"))
        // The last used device is the most recently saved address, not the first.
        assertEquals("AA:BB:CC:00:00:02", koin<GetLastUsedDeviceUseCase>().getDevice())
    }

    @Test
    fun version6DatabaseMigratesKeepingRowsWithDefaultDeviceName() = runBlocking {
        // The file uses the database's own name, so the app opens this version 6 file instead of
        // creating a new one.
        val file = RuntimeEnvironment.getApplication().getDatabasePath("dx365_database")
        file.parentFile?.mkdirs()
        // use closes this raw handle before the app opens the file; the MeasurementInfo table here
        // has no device name column, which the upgrade has to add.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS `MeasurementInfo` (`measurementId` TEXT NOT NULL, `patientId` TEXT NOT NULL, `labTestRequestId` TEXT NOT NULL, `doctorId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `timeZone` TEXT NOT NULL, `testName` TEXT NOT NULL, `patientAge` INTEGER, `isMale` INTEGER, `employeeName` TEXT NOT NULL, `isIncubationRequired` INTEGER NOT NULL, `lot` TEXT NOT NULL, `manufacturerRef` INTEGER NOT NULL, `expired` INTEGER NOT NULL, PRIMARY KEY(`measurementId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `Results` (`resultId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `measurementId` TEXT NOT NULL, `resultType` INTEGER NOT NULL, `minConcentration` REAL, `maxConcentration` REAL, `normalReferenceRangeMin` REAL, `normalReferenceRangeMax` REAL, `color` INTEGER NOT NULL, `concentrationStatusCode` INTEGER NOT NULL, `loincNum` TEXT NOT NULL, `interpretationShortCode` INTEGER NOT NULL, `referenceInterpretationShortCodesJson` TEXT, `measureCode` INTEGER)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`address` TEXT NOT NULL, PRIMARY KEY(`address`))")
            // Two measurements with one quantitative result each, whose loincNum matches crp in
            // the test dictionary.
            for ((id, time) in listOf("old1" to 1709287200L, "old2" to 1709373600L)) {
                db.execSQL(
                    "INSERT INTO MeasurementInfo VALUES (?, 'p', 'lab', 'doc', ?, 'UTC', 'CRP', NULL, NULL, 'Anna', 0, 'LOT', 3, 19000)",
                    arrayOf(id, time)
                )
                // Only minConcentration is set, and the assertions below expect it to read back as
                // an ExactValue of 4.5.
                db.execSQL(
                    "INSERT INTO Results (measurementId, resultType, minConcentration, normalReferenceRangeMin, normalReferenceRangeMax, color, concentrationStatusCode, loincNum, interpretationShortCode, measureCode) VALUES (?, 1, 4.5, 0, 10, 3, 1, '1988-5', 2, 7)",
                    arrayOf(id)
                )
            }
            db.execSQL("INSERT INTO Device VALUES ('AA:BB:CC:00:00:01')")
            // Stamps the file as schema version 6, so opening it upgrades from there.
            db.version = 6
        }

        // This first query opens the database and so performs the upgrade.
        val results = koin<GetMeasurementResultsUseCase>().getAllResults().first()

        assertEquals(setOf("old1", "old2"), results.map { it.info.measurementId }.toSet())
        // Rows that predate the device name read back with the expected default name.
        assertEquals(listOf("Igloo", "Igloo"), results.map { it.info.deviceName })
        assertEquals(listOf(4.5f, 4.5f), results.map { ((it as MeasurementResult.SingleAssayResult).assayResult as InterpretationResult.Quantitative.ExactValue).concentration })
        // Device rows survive the upgrade.
        assertEquals("AA:BB:CC:00:00:01", koin<GetDeviceUseCase>().getDevice("AA:BB:CC:00:00:01")?.address)
    }
}
