/*
 * Shows a bottom sheet that previews shared content before sending it. showPreview stores the
 * ShareData in the fragment arguments and shows the dialog. onViewCreated then builds the preview
 * and the send intent on the IO dispatcher and switches to Main to update views. A Bitmap preview
 * is shown with a share button, any other preview starts the intent at once, and a missing
 * argument, preview or intent shows an error message instead.
 */
package app.sharepreview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.coroutineScope
import com.pritelor.core.model.ServiceLocator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preview.PreviewHandler
import app.R
import app.share.core.ShareComponent
import sharedata.ShareData
import shareintent.ShareHelper
import ui.MessageBar

class SharePreviewDialogFragment : BottomSheetDialogFragment() {

    /**
     * Both helpers come from the ShareComponent on first use; previewHandler needs requireContext,
     * so it must first be read while the fragment is attached.
     */
    private val shareHelper: ShareHelper by lazy {
        ServiceLocator.getInstance().get(ShareComponent::class).shareHelper()
    }

    private val previewHandler: PreviewHandler by lazy {
        ServiceLocator.getInstance().get(ShareComponent::class).previewHandler(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.share_preview_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // we do this off the main thread as potentially long
        // running lookups are done when we create the preview
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // The argument is present only when showPreview created the fragment.
            val shareData = arguments?.getParcelable<ShareData>(
                EXTRA_SHARE_DATA
            )

            if (shareData == null) {
                showError(view)
                return@launch
            }

            val preview = previewHandler.createPreview(shareData)

            if (preview == null) {
                showError(view)
                return@launch
            }

            // The intent is built only after a preview exists, because createIntent takes that
            // preview.
            val sendIntent = shareHelper.createIntent(shareData, preview)
            if (sendIntent == null) {
                showError(view)
                return@launch
            }

            // views are only touched on the main thread
            withContext(Dispatchers.Main) {
                // A Bitmap is displayed and the intent waits for the button, while any other
                // non-null preview launches the intent without showing anything.
                when (preview) {
                    is Bitmap -> {
                        // show the view
                        this@SharePreviewDialogFragment.view?.run {
                            findViewById<ImageView>(R.id.share_preview_image)?.setImageBitmap(preview)
                            // Tapping starts the share intent and then closes the sheet.
                            findViewById<Button>(R.id.share_button)?.setOnClickListener {
                                startActivity(sendIntent)
                                dismiss()
                            }
                        }
                    }
                    else -> {
                        // start the intent
                        startActivity(sendIntent)
                        dismiss()
                    }
                }
            }
        }
    }

    private fun showError(view: View) {
        MessageBar.with(view.context).message(R.string.share_error).show()
    }

    companion object {

        /**
         * The key under which showPreview stores the data and onViewCreated reads it back.
         */
        private const val EXTRA_SHARE_DATA = "share_data"

        fun showPreview(fragmentManager: FragmentManager, shareData: ShareData) {
            val previewDialog = SharePreviewDialogFragment()
            val extras = Bundle()
            extras.putParcelable(EXTRA_SHARE_DATA, shareData)
            previewDialog.arguments = extras
            previewDialog.show(fragmentManager, "share_data_preview")
        }
    }
}
