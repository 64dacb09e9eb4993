/*
 * Unit checks of two pure rules in the reader settings: isValidName for device names, and
 * toWifiIcon, which maps each EspWifiState to an icon.
 */
package co.dx365.dxcare.feature.settings.igloo

import co.dx365.dxcare.feature.settings.igloo.name.domain.isValidName
import co.dx365.dxcare.feature.settings.igloo.settings.domain.WifiIcon
import co.dx365.dxcare.feature.settings.igloo.settings.domain.toWifiIcon
import co.dx365.igloo.data.models.commands.enums.EspWifiState
import org.junit.Assert.assertEquals
import org.junit.Test

class ReaderSettingsRulesTest {

    @Test
    fun `a name fits in 20 UTF-8 bytes without cutting a character`() {
        // The limit is 20 bytes: 20 ASCII letters fit, and the empty name is valid. Twenty-one
        // letters fail, and so do 19 letters plus "é", since "é" takes 2 bytes in UTF-8, making
        // 21.
        assertEquals(
            listOf(true, true, false, false),
            listOf("a".repeat(20), "", "a".repeat(21), "a".repeat(19) + "é").map { it.isValidName() }
        )
    }

    @Test
    fun `each Wi-Fi state of the reader has its icon, none when off or disconnected`() {
        // Covers every value of EspWifiState, so a state added later fails here until it is
        // mapped.
        assertEquals(
            mapOf(
                EspWifiState.DISABLED to null,
                EspWifiState.DISCONNECTED to null,
                EspWifiState.CONNECTING to WifiIcon.NONE,
                EspWifiState.CONNECTED_NO_INTERNET to WifiIcon.CONNECTION_FAILED,
                EspWifiState.CONNECTED_INTERNET to WifiIcon.FULL,
            ),
            EspWifiState.values().associateWith { it.toWifiIcon() }
        )
    }
}
