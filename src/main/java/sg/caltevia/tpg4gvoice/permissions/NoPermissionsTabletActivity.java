package sg.caltevia.tpg4gvoice.permissions;

import unnamed.Keep;

/**
 * Tablet variant of {@link NoPermissionsActivity}.
 */
@Keep
public class NoPermissionsTabletActivity extends NoPermissionsActivity {/* No implementation needed. */ }
