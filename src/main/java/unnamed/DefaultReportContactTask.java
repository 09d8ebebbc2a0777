/*
 * Builds a ReportContactTask with null for both constructor arguments.
 */
package unnamed;

public final class DefaultReportContactTask extends ReportContactTask {
    protected DefaultReportContactTask() {
        super(null, null);
    }
}
