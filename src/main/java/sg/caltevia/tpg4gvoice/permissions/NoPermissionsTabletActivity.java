package sg.caltevia.tpg4gvoice.permissions;

import androidx.annotation.Keep;

/**
 * Tablet variant of {@link NoPermissionsActivity}.
 */
@Keep
public class NoPermissionsTabletActivity extends NoPermissionsActivity {/* No implementation needed. */ }
