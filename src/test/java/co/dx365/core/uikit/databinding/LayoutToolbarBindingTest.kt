/*
 * Checks under Robolectric that the generated toolbar binding inflates its layout, and that its
 * fields point at the views in that layout.
 */
package co.dx365.core.uikit.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import co.dx365.core.uikit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutToolbarBindingTest {

    @Test
    fun `inflates the toolbar layout that the build compiled`() {
        // Inflation goes through a context themed with the app theme, so the theme attributes the
        // layout uses can resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), co.dx365.dxcare.R.style.Theme_DxCare)
        val binding = LayoutToolbarBinding.inflate(LayoutInflater.from(context))

        binding.toolbarTitle.text = "Results"

        // Setting the text through the field and reading it back via findViewById shows that both
        // reach the same view.
        assertEquals("Results", binding.root.findViewById<android.widget.TextView>(R.id.toolbar_title)?.text)
        assertNotNull(binding.toolbar.menu.findItem(R.id.menu_ok))
        assertNotNull(binding.toolbar.menu.findItem(R.id.menu_close))
    }
}
