/*
 * Data-binding holder for an enriched-call layout that exposes the enriched call display view as a
 * final field. The constructor forwards the binding component, the root view and the local field
 * count to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallDisplayView;
import sg.caltevia.tpg4gvoice.components.PulseImageView;

public abstract class EnrichedCallBinding extends ViewDataBinding {

    @NonNull
    public final EnrichedCallDisplayView displayView;

    public EnrichedCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EnrichedCallDisplayView displayView, PulseImageView enrichedCallPhoto,
            FontTextView enrichedCallTitle, FontTextView enrichedCallDetail,
            FontTextView currentLabel, FontTextView currentText, FontTextView enrichedCallEndedLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.displayView = displayView;
    }

}
