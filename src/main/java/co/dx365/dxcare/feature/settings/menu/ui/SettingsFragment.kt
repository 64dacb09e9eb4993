/*
 * Runs the settings screen: it builds the toolbar and the settings list from the view model's
 * current state, and sends back-button and row taps to the view model as user actions. It also
 * collects one-off signals from the view model and opens the links they carry in an external app.
 * onViewCreated sets up the views before it starts collecting signals.
 */
package co.dx365.dxcare.feature.settings.menu.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.settings.R
import co.dx365.dxcare.feature.settings.databinding.FragmentSettingsBinding
import co.dx365.dxcare.feature.settings.menu.domain.Action
import co.dx365.dxcare.feature.settings.menu.domain.SettingsViewModel
import co.dx365.dxcare.feature.settings.menu.domain.Signal
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.utils.ListItemDecoration
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {

    override val screenTag = ModuleName.SETTINGS_FRAGMENT.tag

    private val viewModel by viewModel<SettingsViewModel>()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        requireBinding.run {
            toolbar.setUp(
                getString(R.string.title_settings),
                { viewModel.sendAction(Action.ByUser.OnBackClicked) },
                null
            )

            settingsList.run {
                // The rows are read once from stateFlow.value, so later state changes do not reach
                // this adapter.
                adapter = SettingsAdapter(
                    viewModel.stateFlow.value
                ) { menu -> viewModel.sendAction(Action.ByUser.OnMenuClicked(menu)) }
                addItemDecoration(ListItemDecoration(requireContext()))
            }
        }
    }

    private fun subscribeToViewModel() {
        // Collecting in the view lifecycle's scope stops collection when the view is destroyed, so
        // no signal reaches a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.signalFlow.collect { signal ->
                when (signal) {
                    is Signal.OpenExternalLink -> openBrowser(signal.link)
                }
            }
        }
    }

    private fun openBrowser(link: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(link)
        )

        // startActivity throws when no installed app can handle the intent. The exception is
        // caught so the screen stays open, and the failure is logged instead.
        try {
            startActivity(intent)
        } catch (exception: Throwable) {
            val msg = "Can't handle the intent for opening link: $link, intent: $intent"

            appLogger.logEvent(
                SettingsFragment::class.java.name,
                UnclassifiedEvent.Error("APP_ERROR", msg, Exception(msg, exception))
            )
        }
    }
}
