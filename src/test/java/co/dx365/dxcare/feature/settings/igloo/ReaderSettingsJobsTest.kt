package co.dx365.dxcare.feature.settings.igloo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.Context
import co.dx365.dxcare.core.data.version.Version
import co.dx365.dxcare.feature.settings.igloo.about.domain.About
import co.dx365.dxcare.feature.settings.igloo.about.domain.AboutViewModel
import co.dx365.dxcare.feature.settings.igloo.about.domain.UiParameters
import co.dx365.dxcare.feature.settings.igloo.color.domain.ColorViewModel
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState
import co.dx365.dxcare.feature.settings.igloo.name.domain.RenameDeviceViewModel
import co.dx365.dxcare.feature.settings.igloo.settings.domain.Action
import co.dx365.dxcare.feature.settings.igloo.settings.domain.MenuSettingsIgloo
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingListItem
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingsIglooViewModel
import co.dx365.dxcare.feature.settings.igloo.settings.domain.WifiIcon
import co.dx365.dxcare.feature.settings.igloo.udi.domain.DeviceIdViewModel
import co.dx365.dxcare.feature.firmware_update.data.Manifest as FirmwareManifest
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.koinFirmwareUpdate
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.domain.NavigationCommand
import co.dx365.dxcare.navigation.impl.domain.NavigationCommandsSource
import co.dx365.dxcare.navigation.impl.koinNavigation
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.enums.EspWifiState
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.koinIgloo
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The reader-settings jobs, through the view models as koinSettingsIgloo builds them, on a reader
 * stand-in connected through koinIgloo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderSettingsJobsTest {

    private lateinit var app: Application
    private lateinit var koin: Koin
    private lateinit var reader: SimulatedIgloo
    private val commands = mutableListOf<NavigationCommand>()
    private var navigationJob: Job? = null

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        koin = startKoin {
            androidContext(app)
            modules(koinIgloo, koinNavigation, koinFirmwareUpdate, koinSettingsIgloo)
        }.koin
        navigationJob = koin.get<NavigationCommandsSource>().source
            .onEach { synchronized(commands) { commands.add(it) } }
            .launchIn(CoroutineScope(Dispatchers.Unconfined))
        reader = SimulatedIgloo()
        val connected = onDevice { koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        check(connected is Success)
    }

    @After
    fun tearDown() {
        navigationJob?.cancel()
        stopKoin()
        reader.shutdown()
    }

    private fun navigatedTo(command: NavigationCommand) = waitUntil { synchronized(commands) { command in commands } }

    @Test
    fun `the reader's settings show its name, battery, Wi-Fi and list, and its menu renames and disconnects`() {
        reader.hardwareRevision = "C1.0"
        reader.wifiState = EspWifiState.CONNECTED_INTERNET
        reader.connectedSsid = "Lab"
        koin.get<ManifestStore>().manifestS3 = FirmwareManifest(version = "9.0.0", size = 1, url = "http://127.0.0.1/fw.tar")
        val viewModel = koin.get<SettingsIglooViewModel>()
        viewModel.sendAction(Action.OnResume)
        waitUntil { viewModel.stateFlow.value.settingsItems.size == 4 && viewModel.stateFlow.value.wifiIcon != null }
        with(viewModel.stateFlow.value) {
            assertEquals("igloo-0001", deviceName)
            assertEquals("87 %", batteryState!!.batteryLevel)
            assertEquals(WifiIcon.FULL, wifiIcon)
            assertEquals(SettingListItem.About, settingsItems.last())
            assertEquals(BaseColor.Pure, settingsItems.filterIsInstance<SettingListItem.Color>().single().color.baseColor)
            assertEquals("Lab", settingsItems.filterIsInstance<SettingListItem.Networks>().single().networkName)
            assertEquals(true, settingsItems.filterIsInstance<SettingListItem.FirmwareUpdate>().single().isUpdateAvailable())
        }
        reader.batteryLevel = 41
        waitUntil { viewModel.stateFlow.value.batteryState?.batteryLevel == "41 %" }

        viewModel.sendAction(Action.ByUser.OnSettingIemClicked(SettingListItem.About))
        navigatedTo(NavigationCommand.ForwardTo(Destination.AboutScreen(Version("(01) 0085 0001 2345 67(2 1)IG 0001", "C1.0", "2.4.1.1234"))))
        viewModel.sendAction(Action.ByUser.OnMenuClicked(MenuSettingsIgloo.EDIT_NAME))
        navigatedTo(NavigationCommand.ForwardTo(Destination.RenameDeviceScreen))
        viewModel.sendAction(Action.ByUser.OnMenuClicked(MenuSettingsIgloo.DISCONNECT))
        navigatedTo(NavigationCommand.StepBack)
        assertEquals(null, koin.get<Igloo>().device)
    }

    private fun colorViewModel() =
        koin.get<ColorViewModel> { parametersOf(BaseColor.values().toList(), BaseColor.Pure) }

    private fun ColorViewModel.selected() =
        stateFlow.value.filter { it.state == IndicationColorState.Selected }.map { it.baseColor }

    @Test
    fun `a tapped colour is applied on the reader and shown selected`() {
        val viewModel = colorViewModel()
        viewModel.sendAction(ColorViewModel.Action.ByUser.OnIndicationColorClicked(BaseColor.Mint))
        waitUntil { viewModel.selected() == listOf(BaseColor.Mint) }
        assertEquals(listOf(14, 85, 14), reader.indicationColor.toList())

        viewModel.sendAction(ColorViewModel.Action.ByUser.OnIndicationColorClicked(BaseColor.Violet))
        waitUntil { viewModel.selected() == listOf(BaseColor.Violet) }
        assertEquals(listOf(75, 95, 133), reader.indicationColor.toList())
    }

    @Test
    fun `a colour the reader refuses rolls back with the generic error`() {
        reader.errorCodes[DxGroupType.USER_SETTINGS_ADVANCED] = 1
        val viewModel = colorViewModel()
        val signals = mutableListOf<ColorViewModel.Signal>()
        viewModel.signalFlow.onEach { signals.add(it) }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.sendAction(ColorViewModel.Action.ByUser.OnIndicationColorClicked(BaseColor.Mars))
        waitUntil { signals.isNotEmpty() && viewModel.selected() == listOf(BaseColor.Pure) }
        assertEquals(listOf(ColorViewModel.Signal.ShowGenericError), signals)
        assertEquals(listOf(229, 229, 190), reader.indicationColor.toList())
    }

    @Test
    fun `a new name is written to the reader and shown`() {
        val viewModel = koin.get<RenameDeviceViewModel>()
        viewModel.sendAction(RenameDeviceViewModel.Action.ByUser.OnSaveClicked("Lab bench"))
        waitUntil { reader.name == "Lab bench" && viewModel.stateFlow.value is RenameDeviceViewModel.State.Idle }
        assertEquals("Lab bench", viewModel.stateFlow.value.name)
        assertEquals("Lab bench", koin.get<Igloo>().device!!.settings.name.value)
        navigatedTo(NavigationCommand.StepBack)
    }

    @Test
    fun `about shows the versions and the device id is copied`() {
        val version = Version(deviceId = "ABCD EFGH", hardwareRevision = "H1.2", firmwareVersion = "2.4.1.7")
        val about = koin.get<AboutViewModel> { parametersOf(Destination.AboutScreen(version)) }
        assertEquals(
            listOf(UiParameters.DeviceId, UiParameters.FirmwareVersion("2.4.1.7"), UiParameters.HardwareRevision("H1.2")),
            about.stateFlow.value.list
        )
        about.sendAction(About.Action.ByUser.OnDeviceIdClicked(UiParameters.DeviceId))
        val opened = Destination.DeviceIdScreen("ABCD EFGH")
        navigatedTo(NavigationCommand.ForwardTo(opened))

        val deviceId = koin.get<DeviceIdViewModel> { parametersOf(opened) }
        deviceId.onCopyClicked()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABCD EFGH", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
