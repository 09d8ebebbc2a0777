// Stand-in for the messaging engine library "wcl" that is not here: shadow of UserInputInterface.TermsCallback's native method (whether the user accepted the terms goes back to the engine).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.UserInputInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UserInputInterface.TermsCallback.class)
public class ShadowTermsCallback {

    @Implementation
    protected void doTermsCallback(boolean accepted) {
        EngineProvisioning.onTerms(accepted);
    }
}
