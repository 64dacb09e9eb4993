/*
 * Shows a list of results with a selectable date range and a create button, driven entirely by
 * ExportViewModel. User input is sent as actions. The view model's state flow is mapped to
 * visibility changes, list content and the period label. Its signal flow triggers a date range
 * picker or an error dialog. onViewCreated first postpones the enter transition, then sets up
 * views, then starts collecting, so both collections run only while the view exists.
 */
package co.dx365.dxcare.feature.export.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.core.uikit.dialogs.AppDialogs
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.export.R
import co.dx365.dxcare.feature.export.databinding.ExportFragmentBinding
import co.dx365.dxcare.feature.export.domain.ExportViewModel
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Action.ByUser.OnBackClicked
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Action.ByUser.OnClearPeriodClicked
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Action.ByUser.OnPeriodClicked
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Action.ByUser.OnPeriodUpdated
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Action.ByUser.OnPreviewClicked
import co.dx365.dxcare.feature.export.domain.ExportViewModel.Signal
import co.dx365.dxcare.feature.export.domain.ExportViewModel.State
import co.dx365.dxcare.feature.results.ui.ResultsAdapter
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import co.dx365.dxcore.utils.exhaustive
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset.UTC
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import co.dx365.dxcare.feature.results.R as ResultsR

class ExportFragment : BaseFragment<ExportFragmentBinding>() {

    override val screenTag: String = ModuleName.EXPORT_RESULT_FRAGMENT_XLSX.tag

    /**
     * Resolved lazily through Koin's viewModel delegate, so the same instance survives
     * configuration changes for this fragment.
     */
    private val viewModel: ExportViewModel by viewModel()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = ExportFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This reads requireBinding.periodLayout, so it must run after the binding has been
        // created, which happens before onViewCreated.
        prepareReturnTransaction()
        initViews()
        subscribeToViewModel()
    }

    private fun initViews() {
        val binding = requireBinding

        binding.toolbar.setUp(
            title = getString(ResultsR.string.export_title),
            onBackClick = { viewModel.sendAction(OnBackClicked) },
            rightSideButton = null,
        )

        binding.resultsRecyclerView.apply {
            // Item clicks are ignored on this screen. The adapter must stay a ResultsAdapter,
            // because the state handlers cast it back to that type to submit lists.
            adapter = ResultsAdapter { _, _ -> }
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                    // requireNotNull makes a missing divider drawable fail immediately instead of
                    // silently drawing no divider.
                    setDrawable(
                        requireNotNull(
                            ResourcesCompat.getDrawable(
                                resources,
                                ResultsR.drawable.divider_result_items,
                                requireContext().theme,
                            ),
                        ),
                    )
                },
            )
        }

        binding.periodLayout.setOnClickListener {
            viewModel.sendAction(OnPeriodClicked)
        }

        // The transition helper hands back the shared element, which is stored on the
        // OnPreviewClicked action so the view model receives it along with the click.
        binding.createButton.setOnClickListenerWithTransition(
            transitionName = "period:periodLayout",
        ) { sharedElement ->
            viewModel.sendAction(
                OnPreviewClicked.apply {
                    this.sharedElement = sharedElement
                },
            )
        }

        binding.clearRangeButton.setOnClickListener {
            viewModel.sendAction(OnClearPeriodClicked)
        }
    }

    private fun subscribeToViewModel() {
        // Each state emission starts a Fade on the root, so the visibility toggles below animate
        // instead of jumping.
        viewModel.stateFlow.onEach { state ->
            TransitionManager.beginDelayedTransition(requireBinding.root, Fade())
            when (state) {
                // While loading, every content view is hidden, including the period row, so
                // nothing stale from the previous state is shown.
                State.Loading -> with(requireBinding) {
                    emptyResultsLayout.isGone = true
                    resultsRecyclerView.isGone = true
                    createButton.isGone = true
                    periodLayout.isGone = true
                }
                is State.BuildingXLSX -> with(requireBinding) {
                    emptyResultsLayout.isGone = true
                    resultsRecyclerView.isGone = false
                    (resultsRecyclerView.adapter as ResultsAdapter)
                        .submitList(state.results)
                    createButton.isGone = false
                    createButton.isEnabled = false
                    periodLayout.isGone = false
                    periodTextView.setPeriod(state.dateFrom, state.dateTo)
                }
                is State.NoResults -> with(requireBinding) {
                    emptyResultsLayout.isGone = false
                    resultsRecyclerView.isGone = true
                    createButton.isGone = true
                    // The period is only shown when a range has been selected
                    periodLayout.isGone = state.dateFrom == null && state.dateTo == null
                    periodTextView.setPeriod(state.dateFrom, state.dateTo)
                }
                is State.Results -> with(requireBinding) {
                    emptyResultsLayout.isGone = true
                    resultsRecyclerView.isGone = false
                    (resultsRecyclerView.adapter as ResultsAdapter)
                        .submitList(state.results)
                    createButton.isGone = false
                    createButton.isEnabled = true
                    periodLayout.isGone = false
                    periodTextView.setPeriod(state.dateFrom, state.dateTo)
                }
            }.exhaustive
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Signals are one-off events, such as opening a picker or showing an error, rather than
        // screen state, so they are handled separately and are not re-rendered.
        viewModel.signalFlow.onEach { signal ->
            when (signal) {
                is Signal.OpenDatePicker -> openDatePicker(
                    dateFrom = signal.dateFrom,
                    dateTo = signal.dateTo,
                )
                Signal.ShowGenericError -> AppDialogs.showGenericError(
                    context = requireContext(),
                )
            }.exhaustive
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openDatePicker(dateFrom: LocalDate?, dateTo: LocalDate?) {
        val datePicker = MaterialDatePicker.Builder
            .dateRangePicker()
            .setTheme(ResultsR.style.MaterialCalendarTheme)
            .run {
                // A preselection is set only when both dates exist; otherwise the picker opens
                // empty. Each date's midnight is converted to epoch seconds in UTC, then scaled by
                // SECOND_IN_MS to the millisecond values the picker expects.
                if (dateFrom != null && dateTo != null) {
                    setSelection(
                        Pair(
                            dateFrom.atStartOfDay().toEpochSecond(UTC) * SECOND_IN_MS,
                            dateTo.atStartOfDay().toEpochSecond(UTC) * SECOND_IN_MS,
                        ),
                    )
                } else {
                    this
                }
            }
            .setTitleText(R.string.export_date_range_title)
            .build()

        // Both ends are converted back by dividing by SECOND_IN_MS and reading the result in UTC.
        // Using UTC in both directions returns the same calendar day whatever the device time zone
        // is. A missing end makes requireNotNull throw with its message.
        datePicker.addOnPositiveButtonClickListener { range ->
            viewModel.sendAction(
                OnPeriodUpdated(
                    dateFrom = LocalDateTime.ofEpochSecond(
                        requireNotNull(range?.first) {
                            "Range should contain both dates, but date form is null"
                        } / SECOND_IN_MS,
                        0,
                        UTC,
                    ).toLocalDate(),
                    dateTo = LocalDateTime.ofEpochSecond(
                        requireNotNull(range?.second) {
                            "Range should contain both dates, but date to is null"
                        } / SECOND_IN_MS,
                        0,
                        UTC,
                    ).toLocalDate(),
                ),
            )
        }

        // The picker is shown on the activity's fragment manager, with its own toString as the
        // tag.
        datePicker.show(requireActivity().supportFragmentManager, datePicker.toString())
    }

    private fun prepareReturnTransaction() {
        // The enter transition is held until the period layout, the shared element target, has its
        // final bounds.
        postponeEnterTransition()

        // The enter transition waits until the period layout has been laid out
        with(requireBinding.periodLayout) {
            // If a layout has already happened and none is pending, the transition starts at once.
            // Otherwise it waits for the next layout pass.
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
                        oldBottom: Int,
                    ) {
                        // The listener removes itself first, so startPostponedEnterTransition runs
                        // only once even if later layout changes occur.
                        view.removeOnLayoutChangeListener(this)
                        startPostponedEnterTransition()
                    }
                })
            }
        }
    }
}
