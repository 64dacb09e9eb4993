/*
 * Checks the firmware rules against a ManifestStoreImpl filled in by hand and a local StubServer.
 * GetNewFirmwareInfoUseCaseImpl takes a reader's VersionModel, picks a manifest from the store by
 * hardware revision, and gives that manifest when it is newer, otherwise null.
 * DownloadFirmwareUseCase fetches a URL into the file its lambda gives, reporting progress as a
 * flow of DownloadStatus values.
 */
package co.dx365.dxcare.feature.firmware_update

import co.dx365.dxcare.feature.firmware_update.data.Manifest
import co.dx365.dxcare.feature.firmware_update.data.ManifestStoreImpl
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadStatus
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCaseImpl
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.stubs.StubServer
import io.ktor.client.HttpClient
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FirmwareRulesTest {
    /**
     * F4 has a size of 100 and S3 has none, so the S3 manifest is not offered until a test gives
     * it a size.
     */
    private val store = ManifestStoreImpl().apply {
        manifestF4 = Manifest("2.10.0", mapOf("en" to "F4 notes"), 100, "f4/fw.tar")
        manifestS3 = Manifest("3.0.0", null, null, "s3/fw.tar")
    }
    private val getNewFirmware = GetNewFirmwareInfoUseCaseImpl(store)

    /**
     * Only the hardware revision and the software version differ between calls; every other field
     * is the same each time.
     */
    private fun reader(hardware: String, major: Int, minor: Int, fix: Int) = VersionModel(
        VersionModel.DeviceIdModel(1, 2, 3), "udi", VersionModel.FirmwareVersion(0, 0, 1, 0), hardware,
        VersionModel.FirmwareVersion(0, 0, 1, 0), VersionModel.SoftwareVersion(major, minor, fix), 0, 0, 0, null, null, null
    )

    @Test
    fun `versions compare by number, part by part`() {
        // 2.9.5 is offered 2.10.0, although as text "2.9.5" sorts after "2.10.0", since '9' comes
        // after '1'.
        assertEquals("2.10.0", getNewFirmware(reader("A1", 2, 9, 5))?.version)
        assertEquals("2.10.0", getNewFirmware(reader("a3", 1, 99, 99))?.version)
        // An equal version gets nothing: only a strictly newer manifest is offered.
        assertNull(getNewFirmware(reader("A1", 2, 10, 0)))
        assertNull(getNewFirmware(reader("A1", 2, 10, 1)))
        assertNull(getNewFirmware(reader("A1", 3, 0, 0)))
    }

    @Test
    fun `the hardware revision picks the manifest, which must give a size`() {
        // 'C' reads the S3 manifest, newer here but without a size.
        assertNull(getNewFirmware(reader("C2", 1, 0, 0)))
        // "H1" and an empty revision match no manifest at all.
        assertNull(getNewFirmware(reader("H1", 1, 0, 0)))
        assertNull(getNewFirmware(reader("", 1, 0, 0)))
        // Once S3 has a size, lower-case "c2" reads it as "C2" does, and 3.0.0 is newer than
        // 2.10.0.
        store.manifestS3 = store.manifestS3!!.copy(size = 5)
        assertEquals("3.0.0", getNewFirmware(reader("c2", 2, 10, 0))?.version)
    }

    @Test
    fun `a download in many parts ends in Complete with the whole file, even for a slow collector`() = StubServer().use { server ->
        val firmware = Random(5).nextBytes(2_000_000)
        // The server serves this file at the same relative path that the download URL ends with.
        File(server.firmwareDir, "f4/fw.tar").apply { parentFile!!.mkdirs() }.writeBytes(firmware)
        val file = File.createTempFile("firmware", ".tar").apply { deleteOnExit() }
        val download = DownloadFirmwareUseCase({ file }, HttpClient())

        val statuses = runBlocking {
            val (flow, _) = (download("${server.baseUrl}${StubServer.FIRMWARE_PATH}f4/fw.tar") as Success).data
            // A 10 ms delay on each status keeps the collector behind the download. The pair's
            // second element is not used here.
            flow.onEach { delay(10) }.toList()
        }

        assertEquals(DownloadStatus.Complete, statuses.last())
        // The whole 2,000,000 seeded bytes must be in the file in order, not just a final Complete
        // status.
        assertArrayEquals(firmware, file.readBytes())
    }
}
