/*
 * Renders a connected device's settings screen from a view model and forwards lifecycle events and
 * user taps to it as Actions through sendAction. stateFlow updates the battery, Wi-Fi, device name
 * and settings list on each emission. signalFlow delivers one-off events that open either an error
 * dialog or a color chooser bottom sheet. Both flows are collected in the view lifecycle scope, so
 * collection stops when the view is destroyed. The enter transition is held back until the
 * settings list has been laid out, and the color chooser is kept in a field so onStop can dismiss
 * it.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setBatteryIcon
import co.dx365.dxcare.feature.settings.igloo.R
import co.dx365.dxcare.feature.settings.igloo.color.ui.ColorChooserBottomFragment
import co.dx365.dxcare.feature.settings.igloo.databinding.SettingsIglooFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.settings.domain.Action
import co.dx365.dxcare.feature.settings.igloo.settings.domain.MenuSettingsIgloo
import co.dx365.dxcare.feature.settings.igloo.settings.domain.Signal
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingsIglooViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.utils.ListItemDecoration
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SettingsIglooFragment : BaseFragment<SettingsIglooFragmentBinding>() {

    override val screenTag: String = ModuleName.IGLOO_SETTINGS_FRAGMENT.tag

    internal val viewModel by viewModel<SettingsIglooViewModel>()

    /**
     * Set when a ShowColorChooser signal opens the sheet, and cleared in onStop only if the sheet
     * is still added; otherwise the old reference stays until the next sheet replaces it.
     */
    internal var colorChooser: ColorChooserBottomFragment? = null


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = SettingsIglooFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the binding to exist, so it runs after super.onViewCreated; the enter transition
        // is postponed before the list gets its adapter and data.
        prepareReturnTransaction()
        initViews()
        subscribeToViewModel()
    }

    override fun onResume() {
        super.onResume()

        viewModel.sendAction(Action.OnResume)
    }

    override fun onPause() {
        super.onPause()

        viewModel.sendAction(Action.OnPause)
    }

    override fun onStop() {
        super.onStop()

        // dismissAllowingStateLoss is used because onStop can run after the state is saved, when a
        // plain dismiss would throw.
        if (colorChooser?.isAdded == true) {
            colorChooser?.dismissAllowingStateLoss()
            colorChooser = null
        }
    }

    private fun initViews() {
        requireBinding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_navigation_back)
            setNavigationOnClickListener {
                viewModel.sendAction(Action.ByUser.OnBackClicked)
            }
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.disconnect -> {
                        viewModel.sendAction(
                            Action.ByUser.OnMenuClicked(MenuSettingsIgloo.DISCONNECT)
                        )
                    }

                    R.id.editName -> {
                        viewModel.sendAction(
                            Action.ByUser.OnMenuClicked(MenuSettingsIgloo.EDIT_NAME)
                        )
                    }
                }

                // Returns true for every menu item, including ids not matched above, so each click
                // counts as handled.
                return@setOnMenuItemClickListener true
            }
        }

        requireBinding.settingsRecyclerView.apply {
            adapter = SettingsAdapter(
                onSettingClicked = { item, sharedElement ->
                    viewModel.sendAction(Action.ByUser.OnSettingIemClicked(item).apply {
                        // The tapped view is attached after the action is built, so the view model
                        // receives it along with the item, presumably for a shared-element
                        // transition.
                        this.sharedElement = sharedElement
                    })
                }
            )
            addItemDecoration(ListItemDecoration(requireContext()))
        }
    }

    private fun subscribeToViewModel() {
        viewModel.stateFlow
            .onEach { state ->
                requireBinding.apply {
                    batteryIconImageView.setBatteryIcon(state.batteryState?.batteryIcon)

                    batteryLevelTextView.text = state.batteryState?.batteryLevel
                    // A null battery state or an empty level string hides the text, while the
                    // battery icon is still set from the possibly null icon value.
                    batteryLevelTextView.isVisible = !state.batteryState?.batteryLevel.isNullOrEmpty()

                    wifiImageView.setWifiIcon(state.wifiIcon)

                    deviceNameTextView.text = state.deviceName

                    (settingsRecyclerView.adapter as SettingsAdapter).submitList(state.settingsItems)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Local to this call and captured by the lambda below, so it keeps a reference to the last
        // error dialog across signals for the life of this collection.
        var activeDialog: AlertDialog? = null
        viewModel.signalFlow
            .onEach { signal ->
                when (signal) {
                    Signal.ShowGenericError -> {
                        // Don't stack a second error dialog over a visible one
                        if (activeDialog?.isShowing == true) return@onEach

                        activeDialog = AppDialogs.showGenericError(
                            requireContext(),
                            false,
                            {
                                viewModel.sendAction(Action.ByUser.OnGenericErrorButtonClicked)
                            }
                        )
                    }

                    is Signal.ShowColorChooser -> {
                        val chooser = ColorChooserBottomFragment(
                            colors = signal.colors,
                            selected = signal.activeColor
                        )
                        // Stored before show so that onStop can find and dismiss this sheet.
                        colorChooser = chooser

                        chooser.show(childFragmentManager, "color_chooser")
                    }
                }.exhaustive
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun prepareReturnTransaction() {
        // Stops the enter transition from starting until the list has a layout, so any shared
        // elements have positions to animate to.
        postponeEnterTransition()

        val scheduledTransitionView = requireBinding.settingsRecyclerView
        // If the list is already laid out and no new layout is pending, the transition can start
        // at once; otherwise the code waits for the next layout pass.
        if (ViewCompat.isLaidOut(scheduledTransitionView) && !scheduledTransitionView.isLayoutRequested) {
            startPostponedEnterTransition()
        } else {
            scheduledTransitionView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener is removed first, so the transition starts only on the first
                    // layout change and not on later ones.
                    view.removeOnLayoutChangeListener(this)
                    startPostponedEnterTransition()
                }
            })
        }
    }
}
