/*
 * Shows the assays list screen and routes user input to the view model. Every user event becomes
 * an Action sent to the view model: toolbar back, system back, export taps and row taps, with the
 * tapped view attached as a shared element for the transition. Drawing depends on one state: when
 * the view model emits ListShown, its assays go to the adapter. The view model is resolved through
 * Koin from the value serialized under "DESTINATION_KEY" in the fragment's arguments.
 */
package co.dx365.dxcare.features.measurement.newTestList.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.features.measurement.databinding.ItemNewListAssayMeasurementBinding
import co.dx365.dxcare.features.measurement.databinding.NewListAssaysMeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.newTestList.domain.Action
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysListItem
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysViewModel
import co.dx365.dxcare.features.measurement.newTestList.domain.State
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.adapter.createDiffUtil
import co.dx365.dxcore.ui.base.BaseFragment
import co.dx365.dxcore.ui.transitions.setOnClickListenerWithTransition
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NewListAssaysFragment : BaseFragment<NewListAssaysMeasurementFragmentBinding>() {

    override val screenTag: String = ModuleName.MEASUREMENT_NEW_LIST_ASSAYS_FRAGMENT.tag

    /**
     * The delegate is lazy, so Koin builds the view model on first use and passes the stored value
     * as its parameter. requireArguments throws if the fragment was created without an arguments
     * bundle.
     */
    private val viewModel: NewListAssaysViewModel by viewModel {
        parametersOf(requireArguments().getSerializable("DESTINATION_KEY"))
    }

    /**
     * The adapter is built when the fragment is constructed, but viewModel is read only inside the
     * click lambda. The shared element is set on the action before it is sent, so the view model
     * receives it along with the item.
     */
    private val adapter = Adapter { item, sharedElement ->
        viewModel.sendAction(Action.ByUser.OnResultClicked(item).also { it.sharedElement = sharedElement })
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = NewListAssaysMeasurementFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the callback is removed when the view is destroyed.
        // While it is registered, system back goes to the view model instead of the default back
        // handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.sendAction(Action.ByUser.OnAndroidBackClicked)
        }
        with(requireBinding) {
            toolbar.setUp(viewModel.title, { viewModel.sendAction(Action.ByUser.OnBackClicked) }, null)
            resultsList.adapter = adapter
            // The lambda's argument is the shared element for the clicked button. It is stored on
            // the single OnExportClicked action before sending.
            exportButton.setOnClickListenerWithTransition("measurement:export") {
                viewModel.sendAction(Action.ByUser.OnExportClicked.also { action -> action.sharedElement = it })
            }
        }
        // Collection is cancelled with the view's lifecycle scope. States other than ListShown are
        // ignored, so the list keeps the last assays it was given.
        viewModel.stateFlow.onEach { state ->
            if (state is State.ListShown) adapter.submitList(state.assays)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * ListAdapter diffs each submitted list with createDiffUtil and updates only the rows that
     * changed.
     */
    private class Adapter(
        private val onResultClicked: (NewListAssaysListItem, co.dx365.dxcare.navigation.api.transition.SharedElement) -> Unit,
    ) : ListAdapter<NewListAssaysListItem, ViewHolder>(createDiffUtil()) {

        /**
         * Every row uses the same holder type, so viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder.NewListAssaysViewHolder(
                ItemNewListAssayMeasurementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // NewAssay is the only item kind handled. The cast holds because onCreateViewHolder
            // only creates NewListAssaysViewHolder.
            when (val item = getItem(position)) {
                is NewListAssaysListItem.NewAssay -> (holder as ViewHolder.NewListAssaysViewHolder).bind(item, onResultClicked)
            }
        }
    }
}
