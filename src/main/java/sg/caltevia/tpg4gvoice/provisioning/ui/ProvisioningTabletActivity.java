package sg.caltevia.tpg4gvoice.provisioning.ui;

/**
 * The provisioning screen started on tablets. Inherits all behaviour from ProvisioningActivity
 * unchanged; only the class differs.
 */
public class ProvisioningTabletActivity extends ProvisioningActivity {
}
