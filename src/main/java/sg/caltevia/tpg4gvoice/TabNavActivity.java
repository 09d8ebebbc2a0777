package sg.caltevia.tpg4gvoice;

public class TabNavActivity extends BaseActivity {
}
