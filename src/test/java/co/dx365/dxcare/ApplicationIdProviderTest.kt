/*
 * Checks that ApplicationIdProvider keeps its id in KeyValueStorageImpl: a second provider over
 * fresh storage on the same context returns the first id, which is stored under
 * APPLICATION_ID_KEY.
 */
package co.dx365.dxcare

import android.app.Application
import co.dx365.dxcare.libs.storage.KeyValueStorageImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application instead of the app's own class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApplicationIdProviderTest {

    @Test
    fun `the id is created once and read back by a new provider over the same storage`() {
        val context = RuntimeEnvironment.getApplication()
        val first = ApplicationIdProvider(KeyValueStorageImpl(context)).id

        assertEquals(first, ApplicationIdProvider(KeyValueStorageImpl(context)).id)
        assertEquals(first, KeyValueStorageImpl(context).getString(APPLICATION_ID_KEY))
    }
}
