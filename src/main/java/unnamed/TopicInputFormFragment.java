/*
 * Fragment that shows a topic title above an edit field for a subject, configured from its
 * arguments. onActivityCreated reads the flags, limit and texts, looks up the views, and sets the
 * visibility of the form and counter. It builds two watchers: a mention watcher, and an
 * SMS-charset counter limited to topicLimit that updates the counter view. It then prefills and
 * focuses the field. The watchers are attached in onResume and removed in onPause, so they only
 * react while the fragment is resumed. onDestroyView drops the field reference.
 */
package unnamed;

import com.dortatra.wcl.sdk.sms.GsmCharset;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

public class TopicInputFormFragment extends BaseFragment
		implements
		ViewCallback {

	public SoftKeyboardHelper stateHolder = new SoftKeyboardHelper();

	/**
	 * Edit text field where the user can input the text
	 */
	public EditText topicEditText;

	/**
	 * Watchers for the input text
	 */
	public TextChangeWatcher2 topicWatcher;
	public TextChangeWatcher2 counterWatcher;

	public int topicLimit;
	public boolean showTopicCounter;
	public boolean showTopicInputForm;

	public String topic;
	public String topicSubject;
	public String topicHint;

	public static final int DEFAULT_LAYOUT_FLAG = 0;

	public TopicInputFormFragment() {
		logTag = "TopicInputFormFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the fields keep their defaults: both flags false, a limit of 0 and
		// null texts.
		if (args != null) {
			showTopicCounter = getArguments().getBoolean(".intent.extra.EXTRA_HAS_TOPIC_COUNTER");
			showTopicInputForm = getArguments().getBoolean(".intent.extra.EXTRA_SHOW_TOPIC_INPUT_FORM");
			// getInt returns 0 when the limit key is missing, so the counter then starts at 0.
			topicLimit = getArguments().getInt(".intent.extra.EXTRA_TOPIC_LIMIT");
			topic = getArguments().getString(".intent.extra.EXTRA_TOPIC");
			topicSubject = getArguments().getString(".intent.extra.EXTRA_TOPIC_SUBJECT");
			topicHint = getArguments().getString(".intent.extra.EXTRA_TOPIC_HINT");
		}
		View view = getView();
		if (view != null) {
			// The input fields
			topicEditText = view.findViewById(R.id.topic);
			LinearLayout viewLayout = view.findViewById(R.id.view);
			// The whole input form is GONE unless the arguments ask for it, but the views below
			// are still set up.
			viewLayout.setVisibility(showTopicInputForm ? View.VISIBLE : View.GONE);

			FontTextView topicTitleView = view.findViewById(R.id.topic_title);
			topicTitleView.setText(topic);
			FontTextView topicCounterView = view.findViewById(R.id.topic_counter);
			// The counter first shows the full limit; without the flag its visibility is left as
			// the layout defines it.
			if (showTopicCounter) {
				topicCounterView.setVisibility(View.VISIBLE);
				topicCounterView.setText(String.valueOf(topicLimit));
			}
			topicWatcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new CallbackDispatcher2(this));
			// The counter watcher counts characters with the GSM SMS counter against topicLimit
			// and reports through a SwitchableCallback that holds this fragment and the counter
			// view.
			counterWatcher = new SmsCounterWatcher(topicLimit, new GsmCharset.SMSCharCounter(), new SwitchableCallback(this, topicCounterView));

			// Set the text on the subject
			topicEditText.setText(topicSubject);
			// A given subject is counted at once; an empty one keeps the full limit.
			if (!TextUtils.isEmpty(topicSubject)) {
				// The watchers are not attached until onResume, so the setText above does not
				// reach the counter and it is called by hand here.
				counterWatcher.afterTextChanged(topicEditText.getText());
			}
			topicEditText.setHint(topicHint);
			topicEditText.setFocusableInTouchMode(true);
			// Focus is requested after the text and hint are set, so the prefilled subject is
			// already there when the field gets focus.
			topicEditText.requestFocus();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The flag tells the soft keyboard helper to ignore the next layout pass after the
		// configuration change.
		stateHolder.ignoreNextLayout = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(2131558935, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		topicEditText = null;
	}

	@Override
	public void onPause() {
		// The watchers are removed before super.onPause(), mirroring onResume, which adds them
		// after super.onResume().
		topicEditText.removeTextChangedListener(topicWatcher);
		topicEditText.removeTextChangedListener(counterWatcher);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		topicEditText.addTextChangedListener(topicWatcher);
		topicEditText.addTextChangedListener(counterWatcher);
	}


	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void onSizeChanged2(int prevWidth, int prevHeight) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void clear() {

	}
}
