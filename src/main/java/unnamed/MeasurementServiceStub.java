/*
 * An abstract binder stub registered under the measurement service interface descriptor and
 * implementing IStickerService.
 */
package unnamed;

public abstract class MeasurementServiceStub extends BinderStub implements IStickerService {
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }
}
