/*
 * Holds the views of the card carousel layout as final public fields, each set once in the
 * constructor from the views the subclass passes in. The constructor hands the binding component,
 * root and local field count to ViewDataBinding before storing the views. How itemWidth is stored
 * and applied is left to the subclass through setItemWidth.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.components.indicators.WMCPageIndicator;

/**
 * Binding of chatbot_message_general_card_wit (the card carousel with its page indicator);
 * IndicatorPageBinding binds it. itemWidth is the width of the title and description.
 */
public abstract class AbstractIndicatorPageBinding extends ViewDataBinding {

	@NonNull
	public final Space balloonSpace;

	@NonNull
	public final FontTextView descriptionTextView;

	@NonNull
	public final FontTextView titleTextView;

	@NonNull
	public final ListRecyclerView cardsList;

	@NonNull
	public final WMCPageIndicator pageIndicator;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final FontTextView messageTextView;

	/**
	 * Starts at 0, and nothing in this class writes it.
	 */
	public int itemWidth;

	protected AbstractIndicatorPageBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
			Space balloonSpace, FontTextView descriptionTextView, FontTextView titleTextView, ListRecyclerView cardsList,
			WMCPageIndicator pageIndicator, ImageView imageView, ConstraintLayout rootLayout, FontTextView messageTextView) {
		// Must run before the fields are set, since a Java constructor calls super first;
		// localFieldCount is the number of observable fields the binding tracks.
		super(bindingComponent, root, localFieldCount);
		this.balloonSpace = balloonSpace;
		this.descriptionTextView = descriptionTextView;
		this.titleTextView = titleTextView;
		this.cardsList = cardsList;
		this.pageIndicator = pageIndicator;
		this.imageView = imageView;
		this.rootLayout = rootLayout;
		this.messageTextView = messageTextView;
	}

	/**
	 * Implemented by the subclass, which decides how a new width reaches the views.
	 */
	public abstract void setItemWidth(int itemWidth);
}
