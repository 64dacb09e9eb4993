/*
 * Checks LocalizedString's choice of text by the JVM default locale, and the round trip of ages
 * between numbers and text, where zero reads as "<1".
 */
package co.dx365.dxcare.core.data.locale

import co.dx365.dxcore.domain.age.ageAsInt
import co.dx365.dxcore.domain.age.ageAsText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Locale

class LocalizedStringTest {

    /**
     * The default locale is global to the JVM, so it is saved here and put back after each test to
     * keep these changes from reaching other tests.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun `the device language is picked when available, else English`() {
        val text = LocalizedString.build {
            put(Lang.EN, "negative")
            put(Lang.IT, "negativo")
            put(Lang.DE, "negativ")
            put("xx", "dropped")
        }
        Locale.setDefault(Locale.ITALIAN)
        assertEquals("negativo", text.value)
        Locale.setDefault(Locale.GERMAN)
        assertEquals("negative", text.value)
        Locale.setDefault(Locale("ru"))
        assertEquals("negative", text.value)
    }

    @Test
    fun `an age under one reads as less than one and back`() {
        assertEquals("<1", 0.ageAsText)
        assertEquals("42", 42.ageAsText)
        assertEquals(0, "<1".ageAsInt)
        assertEquals(42, "42".ageAsInt)
        assertNull("forty".ageAsInt)
    }
}
