/*
 * Shows the results screen and forwards user input on it to ResultsViewModel as actions. The view
 * model's state flow then decides whether the spinner, the empty placeholder or the list is
 * visible, and supplies the list contents. The tapped row or button is attached to the action as a
 * shared element for transitions, and the enter transition is held back until the results list has
 * been laid out. A swiped row is only removed after the user confirms in a dialog; otherwise the
 * row is rebound to its original state.
 */
package co.dx365.dxcare.feature.results.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.dxcare.feature.results.R
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.feature.results.domain.Action
import co.dx365.dxcare.feature.results.domain.ResultsViewModel
import co.dx365.dxcare.feature.results.domain.State
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResultsFragment : BaseFragment<ResultsFragmentBinding>() {

    override val screenTag = ModuleName.RESULTS_FRAGMENT.tag

    /**
     * Inject view model instance
     */
    private val viewModel: ResultsViewModel by viewModel()

    private val dxAnalytic: DxAnalytic by inject()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ResultsFragmentBinding =
        ResultsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before the adapter is attached, so the enter transition is postponed until the
        // list has completed a layout pass.
        prepareReturnTransaction()
        val resultsAdapter = ResultsAdapter { item, sharedElement ->
            viewModel.sendAction(Action.ByUser.OnResultClicked(resultListItem = item).apply {
                this.sharedElement = sharedElement
            })
        }
        initViews(resultsAdapter)
        subscribeToViewModel(resultsAdapter)
    }

    private fun initViews(resultsAdapter: ResultsAdapter) {
        requireBinding.toolbar.apply {
            // The navigation icon is replaced with a settings icon. Its click is tracked in
            // analytics before the settings action is sent.
            setNavigationIcon(R.drawable.ic_settings)
            setNavigationOnClickListener {
                dxAnalytic.trackEvent(DxEvent.SettingsTabSelected)
                viewModel.sendAction(Action.ByUser.OnSettingsClicked)
            }
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_settings -> {
                        viewModel.sendAction(Action.ByUser.OnExportClicked)
                        // Returning true marks the menu click as handled; any other item id
                        // returns false and is left unconsumed.
                        true
                    }
                    else -> false
                }
            }
        }

        requireBinding.resultsList.apply {
            adapter = resultsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // The divider drawable is resolved against the current context theme.
                setDrawable(resources.getDrawable(R.drawable.divider_result_items, requireContext().theme))
            })
            // The swipe callback reports the adapter position, which goes to the confirmation
            // dialog rather than straight to the view model.
            SwipeToDeleteCallback.createAndRegister(this) { position ->
                showRemovalConfirmation(resultsAdapter, position)
            }
        }

        requireBinding.newMeasurementButton.setOnClickListenerWithTransition(
            transitionName = "transition:${requireBinding.newMeasurementButton.id}"
        ) { sharedElement ->
            dxAnalytic.trackEvent(DxEvent.NewMeasurementTabSelected)
            // OnNewMeasurementClicked is used without being constructed, so every click writes
            // sharedElement onto that same instance.
            viewModel.sendAction(Action.ByUser.OnNewMeasurementClicked.apply {
                this.sharedElement = sharedElement
            })
        }
    }

    private fun subscribeToViewModel(
        resultsAdapter: ResultsAdapter
    ) {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // requireBinding is never read afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateFlow.collect { state ->
                val root = requireBinding.root
                // The fade starts before the visibility changes below, so those changes animate
                // together.
                TransitionManager.beginDelayedTransition(root, Fade())
                // TimerConfirmation leaves every view untouched, although the fade has already
                // been started.
                when (state) {
                    is State.Loading -> {
                        requireBinding.loadingIndicator.visibility = View.VISIBLE
                        requireBinding.emptyResultsPlaceholder.visibility = View.GONE
                        // INVISIBLE rather than GONE keeps the list in the layout while it is
                        // hidden.
                        requireBinding.resultsList.visibility = View.INVISIBLE
                    }
                    is State.NoResults -> {
                        requireBinding.loadingIndicator.visibility = View.GONE
                        requireBinding.emptyResultsPlaceholder.visibility = View.VISIBLE
                        requireBinding.resultsList.visibility = View.INVISIBLE
                    }
                    is State.ResultsShown -> {
                        requireBinding.loadingIndicator.visibility = View.GONE
                        requireBinding.emptyResultsPlaceholder.visibility = View.GONE
                        requireBinding.resultsList.visibility = View.VISIBLE
                        // Only this state submits a list; the other states hide the list but keep
                        // its previous contents in the adapter.
                        resultsAdapter.submitList(state.results)
                    }
                    is State.TimerConfirmation -> Unit
                }
            }
        }
    }

    private fun prepareReturnTransaction() {
        postponeEnterTransition()
        with(requireBinding.resultsList) {
            // If a layout pass has already finished and none is pending, the transition starts at
            // once. Otherwise it waits for the next layout change.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                startPostponedEnterTransition()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                        // The listener removes itself first, so the postponed transition is
                        // started only once.
                        view.removeOnLayoutChangeListener(this)
                        startPostponedEnterTransition()
                    }
                })
            }
        }

    }

    private fun showRemovalConfirmation(resultsAdapter: ResultsAdapter, position: Int) {
        // The positive button is labelled cancel and rebinds the swiped row to restore it. The
        // negative button confirms removal of that position. Because setCancelable(false) is set,
        // the dialog only closes through one of these two buttons.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.results_removal_confirmation)
            .setPositiveButton(R.string.cancel) { dialogInterface, _ ->
                resultsAdapter.notifyItemChanged(position)
            }
            .setNegativeButton(R.string.results_removal_confirmation_button) { dialogInterface, _ ->
                viewModel.sendAction(Action.ByUser.OnResultRemovalConfirmed(position))
            }
            .setCancelable(false)
            .create()
            .show()

    }
}
