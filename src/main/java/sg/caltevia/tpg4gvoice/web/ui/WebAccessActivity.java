/*
 * Plain BaseActivity that only sets tag; everything else is inherited.
 */
package sg.caltevia.tpg4gvoice.web.ui;

import sg.caltevia.tpg4gvoice.BaseActivity;

public class WebAccessActivity extends BaseActivity {

    public WebAccessActivity() {
        tag = "WebAccessActivity";
    }

}
