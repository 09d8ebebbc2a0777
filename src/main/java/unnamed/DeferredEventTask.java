/*
 * Runnable that forwards one parcelable payload to a ConnectionService's remote service. The
 * constructor chosen sets mode: 0 sends an EventParcel, 1 sends a ContactRecord. run checks that a
 * remote service is bound; if none is, it logs and drops the data. Otherwise it sends the payload
 * with the service options and then calls onDataSent.
 */
package unnamed;

public final class DeferredEventTask implements Runnable {
    /**
     * Builds the mode 1 task, whose payload and extra are ContactRecords.
     */
    public DeferredEventTask(ConnectionService service, boolean flag, boolean dispatchFlag, ContactRecord property, ParcelableRecord serviceOptions, ContactRecord extra) {
      this.mode = 1;
      this.service = service;
      this.dispatchFlag = dispatchFlag;
      this.payload = property;
      this.serviceOptions = serviceOptions;
      this.extra = extra;

    }

    public final int mode;
    public final ConnectionService service;
    public final boolean dispatchFlag;
    /**
     * Typed as Object so that both constructors can share it; run casts it back according to mode.
     */
    public final Object payload;
    public final ParcelableRecord serviceOptions;
    public final Object extra;

      @Override
      public final void run() {
          // Any mode other than 0 takes the ContactRecord branch.
          switch(this.mode) {
              case 0: {
                  ConnectionService service = this.service;
                  IStickerService remoteService = service.remoteService;
                  // Without a bound remote service the method returns early, so onDataSent is not
                  // called and the data is not kept.
                  if (remoteService == null) {
                      service.getLog().error.log("Discarding data. Failed to send event to service");
                      return;
                  }

                  // When dispatchFlag is true, null is sent in place of the event.
                  service.send(remoteService, (AbstractSafeParcelable)(!this.dispatchFlag ? (EventParcel)this.payload : null), this.serviceOptions);
                  this.service.onDataSent();
                  return;
              }
              default: {
                  ConnectionService service = this.service;
                  IStickerService remoteService = service.remoteService;
                  if (remoteService == null) {
                      service.getLog().error.log("Discarding data. Failed to send conditional user property to service");
                      return;
                  }

                  // Same rule as the event branch: dispatchFlag true sends null in place of the
                  // contact record.
                  service.send(remoteService, (AbstractSafeParcelable)(!this.dispatchFlag ? (ContactRecord)this.payload : null), this.serviceOptions);
                  this.service.onDataSent();
                  return;
              }
      }
   }

      /**
       * Builds the mode 0 task for an EventParcel; in this mode extra holds a String.
       */
      public DeferredEventTask(ConnectionService service, boolean flag, boolean dispatchFlag, EventParcel event, ParcelableRecord parcelableRecord, String extra) {
          this.mode = 0;
          this.service = service;
          this.dispatchFlag = dispatchFlag;
          this.payload = event;
          this.serviceOptions = parcelableRecord;
          this.extra = extra;

      }
}
