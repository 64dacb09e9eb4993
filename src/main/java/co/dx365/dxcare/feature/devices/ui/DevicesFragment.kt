/*
 * Runs the device-scanning screen by forwarding lifecycle events and user taps to DevicesViewModel
 * as Actions and rendering what comes back. Two coroutines, tied to the view lifecycle, collect
 * the view model's flows. One-off Signals open dialogs or system prompts, while each State sets
 * the visibility of the progress indicator, the device list and a stub panel described by a
 * ViewStubType. AppPermission gets a callback in initViews, so its rationale and denial prompts
 * become PermissionDialog dialogs. Their buttons open system settings, request location permission
 * again, or send OnExitClicked.
 */
package co.dx365.dxcare.feature.devices.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.devices.data.ViewStub
import co.dx365.dxcare.feature.devices.domain.Action
import co.dx365.dxcare.feature.devices.domain.DevicesViewModel
import co.dx365.dxcare.feature.devices.domain.Signal
import co.dx365.dxcare.feature.devices.domain.State
import co.dx365.dxcare.feature.devices.ui.dialogs.PermissionDialog
import co.dx365.dxcare.feature.devices.ui.util.AppPermission
import co.dx365.dxcare.feature.devices.ui.util.AppPermissionCallback
import co.dx365.dxcare.features.devices.R
import co.dx365.dxcare.features.devices.databinding.DevicesFragmentBinding
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.base.drawableStartResId
import co.dx365.dxcore.ui.base.setImageDrawable
import co.dx365.dxcore.ui.base.setRadiusId
import co.dx365.dxcore.ui.base.textResId
import co.dx365.dxcore.ui.utils.ListItemDecoration
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DevicesFragment: BaseFragment<DevicesFragmentBinding>() {

    companion object {
        /**
         * Argument key whose serializable value is passed to the view model as its parameter.
         * getSerializable returns null when the key is absent.
         */
        private const val DESTINATION_KEY = "DESTINATION_KEY"
    }

    override val screenTag:String = ModuleName.DEVICES_FRAGMENT.tag

    /**
     * Injected lazily with this fragment as its parameter. initViews later gives it the callback
     * that routes its prompts to this fragment's dialogs.
     */
    private val appPermission: AppPermission by inject { parametersOf(this) }

    /**
     * requireArguments throws IllegalStateException if the fragment was created without arguments,
     * so the first access to viewModel needs them.
     */
    private val viewModel: DevicesViewModel by viewModel {
        parametersOf(requireArguments().getSerializable(DESTINATION_KEY))
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): DevicesFragmentBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return DevicesFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before anything is bound, so the enter transition waits for the list's layout.
        prepareReturnTransaction()
        // Each item click sends OnDeviceClicked with the view the adapter supplies as its shared
        // element. The view is assigned through apply because sharedElement is a property set
        // after construction.
        val adapter = DevicesAdapter { device, sharedElement ->
            viewModel.sendAction(Action.ByUser.OnDeviceClicked(device).apply {
                this.sharedElement = sharedElement
            })
        }
        // The same adapter instance is attached in initViews and receives lists in
        // subscribeToViewModel, so submitted lists reach the visible RecyclerView.
        initViews(adapter)
        subscribeToViewModel(adapter)
    }

    override fun onResume() {
        super.onResume()
        viewModel.sendAction(Action.OnResume)
    }

    override fun onPause() {
        super.onPause()
        // Closes any open permission dialog before the screen leaves the foreground.
        PermissionDialog.hideDialog()
        viewModel.sendAction(Action.OnPause)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only REQUEST_LOCATION results are forwarded, and any other request code is ignored.
            // The permissions and grantResults arrays are not passed to appPermission.
            AppPermission.REQUEST_LOCATION -> appPermission.onRequestPermissionsResult()
        }
    }

    private fun initViews(deviceAdapter: DevicesAdapter) {
        requireBinding.apply {
            // The toolbar's exit control sends OnExitClicked, and the view model decides what
            // follows.
            toolbar.setUp(getString(R.string.devices_title), {
                viewModel.sendAction(Action.ByUser.OnExitClicked)
            }, null)
            devicesRecyclerView.adapter = deviceAdapter
            // A new decoration is added each time a view is created, which is safe because each
            // view gets a fresh RecyclerView.
            devicesRecyclerView.addItemDecoration(ListItemDecoration(requireContext()))
        }

        appPermission.init(object : AppPermissionCallback {
            override fun showExplanationRationale() {
                showExplanationRationaleDialog()
            }

            override fun showLocationPermissionDenied() {
                showLocationPermissionDeniedDialog()
            }
        })
    }

    private fun subscribeToViewModel(deviceAdapter: DevicesAdapter) {
        // Collecting in viewLifecycleOwner's scope stops when the view is destroyed and starts
        // again for the next view, so requireBinding is only used while a binding exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.signalFlow.collect { signal ->
                when (signal) {
                    Signal.ShowLocationServicesDisabled -> showLocationServicesDisabledDialog()
                    Signal.ShowSystemBluetoothSwitchOnDialog -> appPermission.showSystemBluetoothTurnOnDialog()
                    Signal.ShowLocationPermissionDenied -> appPermission.showLocationPermissionDenied()
                    Signal.ShowGenericError -> {
                        AppDialogs.showGenericError(requireContext())
                    }
                }.exhaustive
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                TransitionManager.beginDelayedTransition(requireBinding.viewstub as ViewGroup, Fade())
                when (state) {
                    // While scanning, the list is INVISIBLE rather than GONE, so it keeps its
                    // layout space. Any permission dialog and the stub panel are closed.
                    State.ScanningDevices -> {
                        PermissionDialog.hideDialog()
                        requireBinding.apply {
                            progressBar.visibility = View.VISIBLE
                            progressTextView.visibility = View.VISIBLE
                            devicesRecyclerView.visibility = View.INVISIBLE
                            toolbar.toolbarTitle.text = getString(R.string.devices)
                            hideStub()
                        }
                    }
                    is State.DevicesList -> {
                        requireBinding.apply {
                            progressBar.visibility = View.GONE
                            progressTextView.visibility = View.GONE
                            devicesRecyclerView.visibility = View.VISIBLE
                            toolbar.toolbarTitle.text = getString(R.string.devices)
                            hideStub()
                        }
                        // The list is submitted after the RecyclerView becomes visible, so the
                        // adapter diffs against whatever it showed before.
                        deviceAdapter.submitList(state.devices)
                    }
                    State.NoDeviceFound -> {
                        showStubView(ViewStub(ViewStubType.NO_DEVICE_FOUND))
                    }
                    State.Paring -> {
                        showStubView(ViewStub(ViewStubType.PAIRING))
                    }
                    // This is the only stub that gets a button action, which sends
                    // OnTurnOnBluetoothClicked.
                    State.BluetoothDisabled -> {
                        PermissionDialog.hideDialog()
                        showStubView(ViewStub(ViewStubType.BLUETOOTH_DISABLED){
                            viewModel.sendAction(Action.ByUser.OnTurnOnBluetoothClicked)
                        })
                    }
                    // Both location cases show an empty screen with no spinner, list or stub.
                    // Their prompts are opened through Signals instead.
                    State.LocationPermissionDenied -> {
                        requireBinding.apply {
                            progressBar.visibility = View.GONE
                            progressTextView.visibility = View.GONE
                            devicesRecyclerView.visibility = View.INVISIBLE
                            toolbar.toolbarTitle.text = getString(R.string.devices)
                            hideStub()
                        }
                    }
                    State.LocationServiceDisabled -> {
                        requireBinding.apply {
                            progressBar.visibility = View.GONE
                            progressTextView.visibility = View.GONE
                            devicesRecyclerView.visibility = View.INVISIBLE
                            toolbar.toolbarTitle.text = getString(R.string.devices)
                            hideStub()
                        }
                    }
                }.exhaustive
            }
        }
    }

    /**
     * Hides the spinner and the list, fills the stub panel, then sets the toolbar title. When the
     * stub type's title is null, the previous toolbar title stays.
     */
    private fun showStubView(viewStub: ViewStub) {
        requireBinding.apply {
            progressBar.visibility = View.GONE
            progressTextView.visibility = View.GONE
            devicesRecyclerView.visibility = View.INVISIBLE
            applyViewStub(viewStub)
            viewStub.viewStubType.title?.let { title ->
                toolbar.toolbarTitle.text = getString(title)
            }
        }
    }

    private fun showLocationPermissionDeniedDialog() {
        // Continue opens the app's details page in system settings, where the user can grant
        // location permission. Cancel leaves the screen through OnExitClicked.
        PermissionDialog.showLocationPermissionDenied(
            context = requireContext(),
            onContinueAction = {
                appPermission.openSystemSettings(requireContext(), AppPermission.SystemSettingDestination.APPLICATION_DETAILS)
            },
            onCancelAction = {
                viewModel.sendAction(Action.ByUser.OnExitClicked)
            },
        )
    }

    private fun showLocationServicesDisabledDialog() {
        // Continue opens the system location settings, and cancel exits the screen.
        PermissionDialog.showLocationServicesDisabled(
            context = requireContext(),
            onContinueAction = {
                appPermission.openSystemSettings(requireContext(), AppPermission.SystemSettingDestination.LOCATION_SETTINGS)
            },
            onCancelAction = {
                viewModel.sendAction(Action.ByUser.OnExitClicked)
            },
        )
    }

    private fun showExplanationRationaleDialog() {
        // Continue asks for the location permissions again, which leads back to
        // onRequestPermissionsResult with REQUEST_LOCATION. Cancel exits the screen.
        PermissionDialog.showExplanationRationale(
            context = requireContext(),
            onContinueAction = {
                appPermission.requestLocationPermissions()
            },
            onCancelAction = {
                viewModel.sendAction(Action.ByUser.OnExitClicked)
            },
        )
    }

    private fun hideStub() {
        requireBinding.apply {
            // GONE, unlike the list's INVISIBLE, so the stub takes no space when hidden.
            stubTextView.visibility = View.GONE
            stubImageView.visibility = View.GONE
            stubButton.visibility = View.GONE
        }
    }

    private fun applyViewStub(viewStub: ViewStub) {
        requireBinding.apply {
            // Text, image and button are all taken from the stub's type. The optional ids are
            // handed to the textResId, setRadiusId and drawableStartResId helpers.
            stubTextView.textResId(viewStub.viewStubType.description)
            stubTextView.visibility = View.VISIBLE
            stubImageView.setImageDrawable(viewStub.viewStubType.imageResId)
            stubImageView.visibility = View.VISIBLE

            val buttonText = viewStub.viewStubType.buttonText
            val buttonIcon = viewStub.viewStubType.buttonDrawableIdRes
            val buttonRadius = viewStub.viewStubType.buttonRadiusIdRes
            stubButton.textResId(buttonText)
            stubButton.setRadiusId(buttonRadius)
            stubButton.drawableStartResId(buttonIcon)
            // With no button text, the button becomes INVISIBLE but keeps its space, so the text
            // and image stay in the same place. Its click listener is still set.
            stubButton.visibility = if (buttonText == null) View.INVISIBLE else View.VISIBLE
            // Each call replaces the previous listener, so the button only runs the action of the
            // stub shown last.
            stubButton.setOnClickListener {
                viewStub.buttonAction.invoke()
            }
        }
    }

    // Holds the enter transition until the device list has been laid out
    private fun prepareReturnTransaction() {
        postponeEnterTransition()
        val view = requireBinding.devicesRecyclerView
        // If the list is already laid out with no pending layout, the transition starts at once.
        // Otherwise it starts on the next layout change.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            startPostponedEnterTransition()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself, so only the first layout pass starts the
                    // transition.
                    view.removeOnLayoutChangeListener(this)
                    startPostponedEnterTransition()
                }
            })
        }
    }
}
