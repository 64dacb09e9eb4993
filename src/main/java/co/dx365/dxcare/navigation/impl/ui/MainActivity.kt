/*
 * Hosts the app's navigation graph and turns firmware-update results into dialogs. onCreate
 * inflates the layout, lets the window draw behind a transparent status bar, and picks the graph's
 * start destination from the view model. It then collects two view model flows: navigation
 * commands go to a MainNavigationHandler, and each update status maps to at most one alert. Only
 * one alert is tracked at a time, because each show method dismisses the previous one before
 * replacing it. onStart and onStop are passed on to the view model.
 */
package co.dx365.dxcare.navigation.impl.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcare.navigation.impl.databinding.ActivityMainBinding
import co.dx365.dxcare.navigation.impl.domain.MainActivityViewModel
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private val viewModel: MainActivityViewModel by viewModel()
    /**
     * Holds the most recently shown alert so the next status can dismiss it first. It is never
     * reset to null, so it may still point at a dialog that has already been closed.
     */
    private var alert: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        // Must run after setContentView, because findNavController looks up the nav host fragment
        // inside the inflated layout.
        initObservers()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    private fun initViews() {
        prepareAppWindow()
    }

    private fun initObservers() {
        val navController = findNavController(R.id.nav_host_fragment)
        navController.apply {
            // The graph is assigned in code so the start destination can be chosen at runtime. Any
            // Destination other than the two listed makes error() throw IllegalStateException,
            // which ends onCreate.
            graph = navInflater.inflate(R.navigation.nav_graph).apply {
                setStartDestination(
                    when (viewModel.startDestination) {
                        Destination.OnboardingScreen -> R.id.onboardingFragment
                        Destination.ResultsScreen -> R.id.resultsFragment
                        else -> error("Unexpected start destination: ${viewModel.startDestination}")
                    }.exhaustive
                )
            }
        }
        val mainNavigationHandler = MainNavigationHandler(navigationController = navController)

        // launchIn(lifecycleScope) keeps collecting until the activity is destroyed, not only
        // while it is started.
        viewModel.navigationCommands.onEach {
            mainNavigationHandler.handle(navigationCommand = it)
        }.launchIn(lifecycleScope)


        viewModel.updateStatusFlow.onEach { status ->
            when (status) {
                is UpdateStatus.Success -> showUpdateSuccessAlert(
                    status.iglooName,
                    status.firmwareInfo.version,
                    status.firmwareInfo.releaseNotes
                )

                is UpdateStatus.Failure.ConnectionLost -> showConnectionLostAlert()
                is UpdateStatus.Failure.ApplyFailure -> showGeneralUpdateErrorAlert()
                is UpdateStatus.Failure.DownloadFailed -> {
                    // A network-caused download failure gets the poor-connection dialog. Any other
                    // cause uses the shared generic error dialog, which is not stored in alert, so
                    // later alerts do not dismiss it.
                    if (status.isNetworkIssue) {
                        showNetworkError()
                    } else {
                        AppDialogs.showGenericError(this)
                    }
                }

                UpdateStatus.Failure.UploadFailed -> showUploadError()
                // Shows nothing and leaves any open alert in place.
                UpdateStatus.DeviceRestarting -> { /* no-op */
                }
            }.exhaustive
        }.launchIn(lifecycleScope)
    }

    private fun showUpdateSuccessAlert(
        iGlooDeviceName: String,
        version: String,
        releaseNotes: LocalizedString
    ) {
        alert?.dismiss()
        // The title is formatted with the device name and version. The neutral button hands the
        // release notes to the view model, and the OK button only closes the dialog.
        alert = AlertDialog.Builder(this)
            .setTitle(
                resources.getString(
                    R.string.firmware_update_success_title, iGlooDeviceName, version
                )
            )
            .setMessage(R.string.firmware_update_success_message)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setNeutralButton(R.string.firmware_update_success_button) { _, _ ->
                viewModel.onReleaseNotesClicked(releaseNotes)
            }
            .create().apply {
                show()
            }
    }

    private fun showConnectionLostAlert() {
        alert?.dismiss()
        alert = AlertDialog.Builder(this)
            .setTitle(R.string.firmware_update_title_connection_lost)
            .setMessage(R.string.firmware_update_connection_lost_message)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create().apply {
                show()
            }
    }

    private fun showGeneralUpdateErrorAlert() {
        alert?.dismiss()
        alert = AlertDialog.Builder(this)
            .setTitle(R.string.firmware_update_title_update_failed)
            .setMessage(R.string.firmware_update_failed_general_error)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create().apply {
                show()
            }
    }

    private fun showNetworkError() {
        alert?.dismiss()
        alert = AlertDialog.Builder(this)
            .setTitle(R.string.firmware_update_title_poor_network_connection)
            .setMessage(R.string.firmware_update_message_poor_network_connection)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create().apply {
                show()
            }
    }

    private fun showUploadError() {
        alert?.dismiss()
        alert = AlertDialog.Builder(this)
            .setTitle(R.string.firmware_update_title_update_failed)
            .setMessage(R.string.firmware_update_message_upload_failed)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create().apply {
                show()
            }
    }

    private fun prepareAppWindow() {
        window.apply {
            // OR-ing keeps any flags already set. LAYOUT_FULLSCREEN lets content lay out under the
            // status bar, which is then made transparent over the black window background.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
            setBackgroundDrawableResource(R.color.black)
        }
    }
}
