/*
 * createProvider builds a new WMCDialogTimeViewType with argument 4 on every call.
 */
package unnamed;

public final class ProviderFactory extends BaseProvider {
    @Override
    public TypedParcelable createProvider() {
        return new WMCDialogTimeViewType(4);
    }
}
