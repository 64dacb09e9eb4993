/*
 * Shows a bottom sheet listing indication colors and reports the user's taps back to a view model.
 * The colors and current selection come from the fragment arguments and are handed to the injected
 * view model. Each tap on a color row is sent as a user action carrying that row's base color. The
 * view model's state flow emits the full item list, which is passed to the adapter's diffing.
 */
package co.dx365.dxcare.feature.settings.igloo.color.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import co.dx365.dxcare.feature.settings.igloo.color.domain.ColorViewModel
import co.dx365.dxcare.feature.settings.igloo.databinding.ColorFragmentBinding
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The colors and selected value travel as arguments, so the system can build the sheet again
 * through the no-argument constructor after a configuration change or process restore.
 */
class ColorChooserBottomFragment() : BottomSheetDialogFragment() {

    constructor(colors: List<BaseColor>, selected: BaseColor) : this() {
        // The list is copied into an ArrayList, which is Serializable, because both values are
        // read back below with getSerializable.
        arguments = bundleOf("COLORS_KEY" to ArrayList(colors), "SELECTED_KEY" to selected)
    }

    /**
     * These getters reread the arguments on every access, and requireArguments throws if the sheet
     * was built without them.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val colors get() = requireArguments().getSerializable("COLORS_KEY") as List<BaseColor>
    @Suppress("DEPRECATION")
    private val selected get() = requireArguments().getSerializable("SELECTED_KEY") as BaseColor

    /**
     * Set only while the view exists and cleared in onDestroyView, so the sheet does not keep a
     * destroyed view hierarchy.
     */
    private var binding: ColorFragmentBinding? = null
    /**
     * The view model is built lazily from the arguments' colors and selected value on first use.
     */
    private val viewModel: ColorViewModel by inject { parametersOf(colors, selected) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ColorFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // Views must be set up first, because the subscription casts the adapter installed there.
        subscribeToViewModel()
    }

    private fun initViews() = with(requireNotNull(binding)) {
        colorsRecyclerView.adapter = ColorsAdapter {
            viewModel.sendAction(ColorViewModel.Action.ByUser.OnIndicationColorClicked(it.baseColor))
        }
    }

    private fun subscribeToViewModel() = with(viewModel) {
        stateFlow.onEach {
            (requireNotNull(binding).colorsRecyclerView.adapter as ColorsAdapter).submitList(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

}
