/*
 * Shows the release notes as rendered markdown under a toolbar titled with the firmware-update
 * success message. The view model comes from Koin and is built from a serializable fragment
 * argument. The binding is inflated first, and the views are filled only once onViewCreated runs.
 */
package co.dx365.dxcare.feature.firmware_update.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.dx365.core.uikit.ext.setUp
import co.dx365.dxcare.feature.firmware_update.R
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentReleaseNotesBinding
import co.dx365.dxcare.feature.firmware_update.domain.ReleaseNotesViewModel
import co.dx365.dxcare.libs.analytics.data.ModuleName
import co.dx365.dxcore.ui.base.BaseFragment
import io.noties.markwon.Markwon
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReleaseNotesFragment : BaseFragment<FragmentReleaseNotesBinding>() {
    override val screenTag = ModuleName.RELEASE_NOTES_FRAGMENT.tag

    /**
     * Created lazily on first use from the value under "DESTINATION_KEY", so the fragment must
     * carry arguments holding that key; otherwise requireArguments throws.
     */
    private val viewModel: ReleaseNotesViewModel by viewModel { parametersOf(requireArguments().getSerializable("DESTINATION_KEY")) }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FragmentReleaseNotesBinding.inflate(
        inflater,
        container,
        false,
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        with(requireBinding) {
            val title = getString(R.string.firmware_update_success_message)
            // Toolbar back taps go to the view model rather than being handled in the fragment.
            toolbar.setUp(title, { viewModel.onBackPressed() }, null)

            // Release notes are markdown; links inside them must stay clickable
            val markdown = viewModel.releaseNotes.value
            releaseNotes.movementMethod = LinkMovementMethod.getInstance()
            // The notes are read once, so later changes to releaseNotes do not update this text.
            releaseNotes.text = Markwon.create(requireContext()).toMarkdown(markdown)
        }
    }
}
