/*
 * Shows the Wi-Fi network list screen driven by NetworksViewModel. User input goes out as actions
 * through sendAction, and two flows come back. stateFlow switches the screen between a progress
 * view, the list and an error text. signalFlow triggers one-off dialogs. Both flows are collected
 * in the view lifecycle scope, so collection stops when the view is destroyed.
 */
package co.dx365.dxcare.feature.networks.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.networks.list.domain.DialogNetworkType
import co.dx365.dxcare.feature.networks.list.domain.NetworksViewModel
import co.dx365.dxcare.feature.networks.list.domain.UiNetwork
import co.dx365.dxcare.features.networks.R
import co.dx365.dxcare.features.networks.databinding.FragmentNetworksBinding
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.utils.ListItemDecoration
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class NetworksFragment : BaseFragment<FragmentNetworksBinding>() {

    override val screenTag: String = ModuleName.WIFI.tag

    /**
     * Koin supplies the view model, scoped to this fragment, so it outlives view recreation while
     * the bindings and collectors here do not.
     */
    internal val viewModel: NetworksViewModel by viewModel()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentNetworksBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // initViews must run first because the Networks state branch casts the recycler's adapter
        // to NetworkAdapter, and that adapter is only set in initViews.
        subscribeToViewModel()
    }

    private fun initViews() = requireBinding.run {
        toolbar.setUp(
            title = getString(R.string.networks),
            onBackClick = {
                viewModel.sendAction(NetworksViewModel.Action.ByUser.OnBackClicked)
            },
            rightSideButton = null
        )

        networksRecyclerView.run {
            adapter = NetworkAdapter { uiNetwork ->
                viewModel.sendAction(NetworksViewModel.Action.ByUser.OnNetworkClicked(uiNetwork))
            }
            addItemDecoration(ListItemDecoration(requireContext()))
        }
    }

    private fun subscribeToViewModel() {
        viewModel.stateFlow
            .onEach { state ->
                TransitionManager.beginDelayedTransition(requireBinding.root, Fade())
                // Each state makes exactly one of the progress layout, the list and the error text
                // visible and hides the other two.
                when (state) {
                    is NetworksViewModel.State.Networks -> requireBinding.run {
                        progressLayout.visibility = View.GONE
                        networksRecyclerView.visibility = View.VISIBLE
                        (networksRecyclerView.adapter as NetworkAdapter).submitList(state.networks)
                        errorTextView.visibility = View.GONE
                    }

                    NetworksViewModel.State.Scanning -> requireBinding.run {
                        progressLayout.visibility = View.VISIBLE
                        networksRecyclerView.visibility = View.GONE
                        errorTextView.visibility = View.GONE
                    }

                    NetworksViewModel.State.ScanError -> requireBinding.run {
                        progressLayout.visibility = View.GONE
                        networksRecyclerView.visibility = View.GONE
                        errorTextView.visibility = View.VISIBLE
                    }
                }.exhaustive
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.signalFlow
            .onEach { signal ->
                when (signal) {
                    NetworksViewModel.Signal.ShowGenericError -> {
                        // The error dialog is not cancelable, and its callback sends the same
                        // OnBackClicked action as the toolbar back button.
                        AppDialogs.showGenericError(
                            context = requireContext(),
                            isCancelable = false
                        ) {
                            viewModel.sendAction(NetworksViewModel.Action.ByUser.OnBackClicked)
                        }
                    }

                    is NetworksViewModel.Signal.ShowNetworkDialog -> {
                        showNetworkDialog(
                            dialogNetworkType = signal.type,
                            uiNetwork = signal.uiNetwork
                        )
                    }
                }.exhaustive
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showNetworkDialog(dialogNetworkType: DialogNetworkType, uiNetwork: UiNetwork) {
        // The pair is (showJoin, showForget). A connected known network can only be forgotten, and
        // an unknown one can only be joined. A known, disconnected network offers both.
        val (showJoin, showForget) = when (dialogNetworkType) {
            DialogNetworkType.KNOWN_CONNECTED -> Pair(false, true)
            DialogNetworkType.KNOWN_DISCONNECTED -> Pair(true, true)
            DialogNetworkType.UNKNOWN -> Pair(true, false)
        }.exhaustive

        // Cancel is always present. For example, UNKNOWN gives (true, false), so the dialog shows
        // the SSID as its title with Cancel and Join buttons and no Forget button.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(uiNetwork.network.ssid)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .let { alertDialog ->
                if (showJoin) {
                    alertDialog.setPositiveButton(R.string.join_this_network) { _, _ ->
                        viewModel.sendAction(
                            NetworksViewModel.Action.ByUser.OnJoinNetworkClicked(uiNetwork)
                        )
                    }
                } else alertDialog
            }
            .let { alertDialog ->
                if (showForget) {
                    // Forget uses the neutral slot, so all three buttons can appear together for a
                    // known, disconnected network.
                    alertDialog.setNeutralButton(R.string.forget_this_network) { _, _ ->
                        viewModel.sendAction(
                            NetworksViewModel.Action.ByUser.OnForgetNetworkClicked(uiNetwork)
                        )
                    }
                } else alertDialog
            }
            .create()

        dialog.show()
    }
}
