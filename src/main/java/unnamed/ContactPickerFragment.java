/*
 * Hosts a ContactsListFragment as a contact picker and returns the pick to the calling activity as
 * its result. onActivityCreated reads the picker settings from the arguments or builds defaults,
 * then attaches the list fragment in the content stub. It also sets the toolbar titles and menu
 * and wires up the search field. Selection callbacks from the list fragment pack the choice into
 * an Intent, set it as the activity result and finish the activity, but only while the fragment is
 * alive. The search field's editor action listener is attached only between onResume and onPause.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.uicomponents.font.FontEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment;

public class ContactPickerFragment extends BaseFragment implements ContactPickerListener, Toolbar.OnMenuItemClickListener {

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Holds the picker settings from the arguments or from the defaults below; the toolbar title,
	 * action items and menu choice are read from it.
	 */
	public ListItemModel listArgs;

	public ContactsListFragment contactsFragment;

	public EditText searchField;

	public ContactPickerFragment() {
		logTag = "ContactPickerInputFragment";
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle requestData = getArguments();
		ListItemModel listArgs;
		// With no arguments, or no list data key, the picker uses defaults: address-book picker
		// type, level (the most contacts to pick) -1, search and headers shown (enabled, visible), empty
		// selection and exclusion lists.
		if (requestData == null || !requestData.containsKey("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA")) {
			listArgs = new ListItemModel();
			listArgs.type = ContactPickerType.ADDRESS_BOOK;
			listArgs.capability = null;
			listArgs.items = new ArrayList<>();
			listArgs.count = DEFAULT_FLAG;
			listArgs.titleRes = 0;
			listArgs.subtitle = null;
			listArgs.title = null;
			listArgs.descriptionRes = 0;
			listArgs.position = -1;
			listArgs.enabled = true;
			listArgs.visible = true;
			listArgs.level = -1;
			listArgs.flagM = false;
			listArgs.flagN = false;
			listArgs.flagO = false;
			listArgs.flagP = true;
			listArgs.flagQ = false;
			listArgs.labelRes = 0;
			listArgs.selected = false;
			listArgs.primaryList = new ArrayList<>();
			listArgs.secondaryList = new ArrayList<>();
			listArgs.firstGroup = new ArrayList<>();
			listArgs.secondGroup = new ArrayList<>();
			listArgs.thirdGroup = new ArrayList<>();
			listArgs.itemMode = 2;
			listArgs.expanded = false;
		} else {
			// The Parcelable stored under the list data key replaces all of the defaults.
			listArgs = requestData.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA");
		}
		this.listArgs = listArgs;
		// Stops before any child fragment or view work once the fragment is no longer alive.
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}
		ContactsListFragment listFragment = null;
		// After recreation the child manager may already hold the list fragment under its class
		// name; that instance is reused and given this fragment as listener, rather than adding a
		// second one.
		if (savedInstanceState != null) {
			BaseFragment fragment = FragmentFinder.findFragment(getChildFragmentManager(), ContactsListFragment.class, ContactsListFragment.class.getName());
			if (fragment != null) {
				listFragment = (ContactsListFragment) fragment;
				listFragment.setListener(this);
			}
		}
		if (listFragment == null) {
			listFragment = ContactsListFragment.newInstance(getActivity().getIntent(), this);
		}
		contactsFragment = listFragment;
		String fragmentTitle = ContactsListFragment.class.getName();
		// commitNow attaches the child synchronously, so contactsFragment is in place before the
		// toolbar and search wiring below.
		getChildFragmentManager().beginTransaction().replace(R.id.content_stub, contactsFragment, fragmentTitle).commitNow();

		CustomToolbar toolbar = CompatUtils.isFragmentAlive(this) ? getView().findViewById(R.id.contact_tool_bar) : null;

		if (toolbar != null) {
			List titleList = new ArrayList<>();
			List<ActionItemFactory.Item> items = ActionItemFactory.buildItems(this.listArgs);
			String title = FragmentStrings.getFragmentString(this, this.listArgs.titleRes);
			// A single action item with a non-empty title string shows that title; otherwise each
			// item's label becomes a title, so an empty item list leaves no titles.
			if (items.size() == 1 && !TextUtils.isEmpty(title)) {
				titleList.add(title);
			} else {
				for (ActionItemFactory.Item o : items)
					titleList.add(o.label.getLabel(requireContext()).toString());
			}
			toolbar.setTitle(titleList);

			View.OnClickListener listener = new ClickDispatcher5(this);
			toolbar.setBackActionIcon(0);
			toolbar.setNavigationOnClickListener(listener);
			Bundle args = getArguments();
			boolean chatbotAvailable = args != null && args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE");
			// A position other than 1, or the chatbot-add extra set to true, gets the group menu
			// with this fragment as click listener, and the fake chatbot item is shown only when
			// the extra is true; position 1 without the extra gets the single-participant menu and
			// no menu click listener.
			if (this.listArgs.position != 1 || chatbotAvailable) {
				toolbar.inflateMenu(R.menu.add_group_participant_menu);
				toolbar.setOnMenuItemClickListener(this);
				MenuItem fakeChatBotMenuItem = toolbar.findMenuItem(R.id.action_launch_fake_chatbot);
				if (fakeChatBotMenuItem != null) {
					fakeChatBotMenuItem.setVisible(chatbotAvailable);
				}
			} else {
				toolbar.inflateMenu(R.menu.add_single_participant_menu);
			}
		}
		// This runs even when the toolbar was null, and the view must hold a search_edit that is a
		// FontEditText.
		searchField = (FontEditText) getView().findViewById(R.id.search_edit);
		searchField.setHint(R.string.call_picker_searchHint);
		TextFieldBinder watcher = new TextFieldBinder(500L, new CallbackRouter(this));
		watcher.attach(this.searchField);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_wrapper, container, false);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int whatId = item.getItemId();
		// A click that arrives after the view is gone is logged and reported as unhandled.
		if (!CompatUtils.isFragmentAlive(this)) {
			UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
			return false;
		} else if (whatId == R.id.action_launch_fake_chatbot) {
			Intent intent = SharedHelperHolder.getHelper().createChatbotPickerIntent(getActivity());
			startActivity(intent);
			return true;
		} else if (whatId == R.id.searchButton) {
			// The search button is forwarded to the list fragment to handle.
			contactsFragment.onMenuItemClick(item);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		// The listener is cleared here and set again in onResume, so editor actions reach this
		// fragment only while it is resumed; searchField is set in onActivityCreated, which runs
		// before onResume.
		searchField.setOnEditorActionListener(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		searchField.setOnEditorActionListener(new EditorActionListener(this));
	}

    @Override
	public void onEntriesRemoved(@NonNull Set<ParameterItem> entries, String imdn) {
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}

		// The set is copied into a list for the helper that builds the result Intent; -1 is the
		// value of Activity.RESULT_OK.
		ArrayList list = new ArrayList(entries);
		IntentCreator helper = SharedHelperHolder.getHelper();
		Intent data = helper.createResultIntent(list, imdn);

		getActivity().setResult(-1, data);
		getActivity().finish();
	}

    @Override
	public boolean isEntrySelected(ParameterItem entry) {
		// No entry is reported as selected.
		return false;
	}

	@Override
	public void onEntryAdded(@NonNull ParameterItem entryList) {
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}
		IntentCreator helper = SharedHelperHolder.getHelper();
		Intent data = new Intent();
		// The single entry goes back under the contact-point result key, while contact callbacks
		// use the contacts result key with a list.
		data.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINT_PICKER_RESULT", entryList);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();

	}

	@Override
	public void onContactRemoved(@NonNull Contact3 contact) {
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}
		IntentCreator helper = SharedHelperHolder.getHelper();
		Intent data = new Intent();
		// The removed contact is returned as a one-element list under the same key that
		// onContactsUpdated uses.
		data.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACTS_PICKER_RESULT", new ArrayList<>(Collections.singletonList(contact)));
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

    @Override
    public void onEntryUpdated(int i, @NonNull ParameterItem contact3) {

    }

    @Override
	public void onStatusChanged(int status, @NonNull Contact3 contact) {
    }

	@Override
	public void onContactsUpdated(@NonNull Set<Contact3> contacts) {
		if (!CompatUtils.isFragmentAlive(this)) {
			return;
		}

		ArrayList list = new ArrayList(contacts);
		IntentCreator helper = SharedHelperHolder.getHelper();
		Intent data = new Intent();
		data.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACTS_PICKER_RESULT", list);

		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
