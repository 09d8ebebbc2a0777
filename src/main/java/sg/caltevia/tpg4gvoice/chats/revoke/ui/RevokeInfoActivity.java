/*
 * Screen that hosts a ChatRevokeHostFragment, handed the launching intent, and places it only on a
 * fresh start. The same container id is used to place the fragment and to look it up again in
 * onBackPressed.
 */
package sg.caltevia.tpg4gvoice.chats.revoke.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ChatRevokeHostFragment;

public class RevokeInfoActivity extends BaseActivity {
    public RevokeInfoActivity() {
        this.tag = "RevokeInfoActivity";
    }


    @Override
    public int getThemeOverride() {
        // The theme comes from AttributeManager's lookup of a fixed attribute, the same lookup the
        // other chat screens in this package use.
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so placing another
        // here would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new ChatRevokeHostFragment();
            fragment.handleIntent(intent);
            // commitNow attaches the fragment synchronously, before onCreate returns.
            transaction.replace(16908290, fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        ChatRevokeHostFragment fragment = (ChatRevokeHostFragment) getSupportFragmentManager().findFragmentById(16908290);
        super.onBackPressed();
    }
}
