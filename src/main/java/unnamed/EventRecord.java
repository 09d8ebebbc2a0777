/*
 * Plain mutable holder for one event's name, category, date range, location, priority, duration
 * and active flag, all set through a single constructor.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class EventRecord {
   public String name;
   public StorePackage category;
   public Date startDate;
   public Date endDate;
   public String location;
   public int priority;
   public long duration;
   /**
    * The default of true has no effect through the shown constructor, which always assigns the
    * caller's value.
    */
   public boolean active = true;

   public EventRecord(String name, StorePackage category, Date startDate, Date endDate, String location, int priority, long duration, boolean active) {
      this.name = name;
      this.category = category;
      this.startDate = startDate;
      this.endDate = endDate;
      this.location = location;
      this.priority = priority;
      this.duration = duration;
      this.active = active;
   }

   /**
    * Source retention means the compiler drops this annotation, so reflection never sees it.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface SourceMarker {
   }
}
