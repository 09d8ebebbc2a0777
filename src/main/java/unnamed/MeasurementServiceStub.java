package unnamed;

public abstract class MeasurementServiceStub extends BaseBinderStub implements IStickerService {
    /**
     * Descriptor under which this stub answers binder interface queries.
     */
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
}
