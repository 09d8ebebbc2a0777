package sg.caltevia.tpg4gvoice.chatbots.picker;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.ChatbotCategoriesFragment;

/**
 * Lists the chatbots of one category in a ChatbotCategoriesFragment, which reads the category
 * name and id extras from this activity's intent.
 */
public class ChatbotPickerActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(android.R.id.content, new ChatbotCategoriesFragment());
            fragmentTransaction.commit();
        }
    }
}
