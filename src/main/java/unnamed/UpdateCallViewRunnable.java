package unnamed;

/**
 * One runnable for several call-view tasks, selected by taskType fixed at construction.
 */
public final class UpdateCallViewRunnable implements Runnable {
  public final int taskType;
  public final CallFragmentBase owner;
  public final CallBase callBase;

  public UpdateCallViewRunnable(final CallFragmentBase fragment, final CallBase base, final int type) {
    taskType = type;
    switch (taskType) {
      default:
        this.owner = fragment;
        this.callBase = base;
        break;
    }
  }

  @Override
  public final void run() {
    // Types 0, 1, 5 and any unknown value update the enriched view. Type 2 shows then binds, 3
    // only binds, and 4 only shows.
    switch (taskType) {
      case 0:
        owner.updateEnrichedCallView(callBase);
        break;
      case 1:
        owner.updateEnrichedCallView(callBase);
        break;
      case 2:
        owner.showCallView(callBase);
        owner.enrichedCallView.loadContactPhoto(callBase);
        break;
      case 3:
        owner.enrichedCallView.loadContactPhoto(callBase);
        break;
      case 4:
        owner.showCallView(callBase);
        break;
      case 5:
        owner.updateEnrichedCallView(callBase);
        break;
      default:
        owner.updateEnrichedCallView(callBase);
    }
  }
}
