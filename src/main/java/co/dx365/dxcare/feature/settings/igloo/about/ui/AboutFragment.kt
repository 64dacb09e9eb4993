/*
 * Shows an "about" settings screen as a list of parameters that follows the view model's state.
 * onViewCreated postpones the enter transition, then sets up the list adapter and toolbar, then
 * subscribes to state. The subscription must come after initViews, because it casts the adapter
 * that initViews installs. Row taps and the back press are sent to the view model as user actions,
 * and the fragment does no navigation itself.
 */
package co.dx365.dxcare.feature.settings.igloo.about.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.settings.igloo.R
import co.dx365.dxcare.feature.settings.igloo.about.domain.About
import co.dx365.dxcare.feature.settings.igloo.about.domain.AboutViewModel
import co.dx365.dxcare.feature.settings.igloo.databinding.AboutFragmentBinding
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.utils.ListItemDecoration
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AboutFragment :
    BaseFragment<AboutFragmentBinding>() {

    /**
     * Koin resolves the view model lazily, on first access, and passes it the serializable
     * argument stored under "DESTINATION_KEY". requireArguments throws if the fragment was created
     * without an arguments bundle.
     */
    private val viewModel: AboutViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    override val screenTag: String = ModuleName.ABOUT_FRAGMENT.tag

    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ) = AboutFragmentBinding.inflate(layoutInflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareReturnTransaction()
        initViews()
        subscribeToViewModel()
    }

    private fun subscribeToViewModel() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed,
        // while the view model outlives it. Each emitted state replaces the whole list, and
        // ListAdapter diffs it against the previous one.
        viewModel.stateFlow.onEach { state ->
            (requireBinding.parametersRecyclerView.adapter as ParametersAdapter).submitList(state.list)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun initViews() = with(requireBinding) {
        // The adapter only calls this callback for rows whose right button is shown.
        parametersRecyclerView.adapter = ParametersAdapter { uiParameter ->
            viewModel.sendAction(About.Action.ByUser.OnDeviceIdClicked(uiParameter))
        }
        parametersRecyclerView.addItemDecoration(
            ListItemDecoration(requireContext())
        )
        toolbar.setUp(
            title = getString(R.string.about),
            onBackClick = { viewModel.sendAction(About.Action.ByUser.OnBackClicked) },
            rightSideButton = null,
        )
    }

    // Holds the enter transition back until the list has been laid out
    private fun prepareReturnTransaction() {
        postponeEnterTransition()
        requireBinding.parametersRecyclerView.apply {
            when {
                // If the list is already laid out and no layout is pending, no layout-change
                // callback would arrive, so the transition starts at once to avoid staying
                // postponed.
                ViewCompat.isLaidOut(this) && !isLayoutRequested -> startPostponedEnterTransition()
                else -> addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener is removed before starting, so later layout changes do not
                        // start the transition again.
                        view.removeOnLayoutChangeListener(this)
                        startPostponedEnterTransition()
                    }
                })
            }
        }
    }
}
