/*
 * Each test launches the set-up app, walks the settings list through SettingsJobsTest.row, and
 * clicks a row that starts another screen. Robolectric only records the started intent, so each
 * test reads it from the shadow, checks its target class, builds that activity from the same
 * intent and checks the texts it shows. The FAQ test then expands the first question; the licences
 * test reads the listed titles and licence lines.
 */
package sg.caltevia.tpg4gvoice.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.SetUpApp;
import sg.caltevia.tpg4gvoice.faq.FAQActivity;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsLegalNoticeActivity;
import sg.caltevia.tpg4gvoice.settings.ui.SettingsListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.caltevia.tpg4gvoice.settings.SettingsJobsTest.row;

/**
 * The help screens the settings list opens: the FAQ (help, FAQs) and the licences (about, the legal notices row).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensJobsTest {

    @Test
    public void theFaqOpensFromHelpAndAnswersAQuestion() throws Exception {
        SetUpApp.launch();

        // Settings, help, FAQs: the FAQ screen lists the questions; a tapped question shows its answer.
        SettingsListActivity list = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        // The help header sits in the master container and its page appears in the slave
        // container, so the FAQs row is looked up there.
        row(list, R.id.masterFragmentContainer, "setting_help_header").itemView.performClick();
        row(list, R.id.slaveFragmentContainer, "setting_faqs").itemView.performClick();
        // The click does not launch anything under Robolectric; the intent is only recorded, so
        // the screen is built by hand from it.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), open.getComponent().getClassName());
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, open).setup().get();
        // Idling the main looper runs the work the screen posted, so its list is filled before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String question = faq.getString(R.string.faqs_entry_1_question);
        assertTrue("the questions are not listed", SetUpApp.texts(faq).contains(question));

        ExpandableListView questions = faq.findViewById(R.id.lv_faq_entries);
        View first = SetUpApp.find(questions, question);
        // A click on a group header of an ExpandableListView expands that group; the position
        // comes from the view so that it matches what the list shows.
        questions.performItemClick(first, questions.getPositionForView(first), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Group 0 is checked because the question of entry 1 is expected to be the first group.
        assertTrue("the answer is not shown", questions.isGroupExpanded(0));
        assertTrue("the answer is not shown", SetUpApp.texts(faq).contains(faq.getString(R.string.faqs_entry_1_answer)));
    }

    @Test
    public void theLicencesOpenFromAbout() throws Exception {
        SetUpApp.launch();

        // Settings, about: its legal notices row opens the licences, each with its title and text.
        SettingsListActivity list = Robolectric.buildActivity(SettingsListActivity.class).setup().get();
        // The about row opens its page straight into the slave container, with no second row to
        // click.
        row(list, R.id.masterFragmentContainer, "about").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The licences row is found by its visible title rather than by a setting key.
        View licences = SetUpApp.find(list.findViewById(R.id.slaveFragmentContainer),
                list.getString(R.string.licenses_toolbar_title));
        assertNotNull("the about page has no licences row", licences);
        licences.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SettingsLegalNoticeActivity.class.getName(), open.getComponent().getClassName());
        SettingsLegalNoticeActivity screen = Robolectric.buildActivity(SettingsLegalNoticeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll treats the list as a set, so the repeated Apache line only proves that such
        // a line appears at least once.
        assertTrue("the licences are not listed", SetUpApp.texts(screen).containsAll(java.util.Arrays.asList(
                "AndroidX", "Licensed under the Apache License, Version 2.0.", "ZXing", "Licensed under the Apache License, Version 2.0.")));
    }
}
