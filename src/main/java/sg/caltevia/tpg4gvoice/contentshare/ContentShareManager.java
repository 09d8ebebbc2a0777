/*
 * Lazily creates the single ContentShareMarker implementation, using double-checked locking on a
 * volatile field so concurrent callers all get one instance. The nested types are plain value and
 * callback types used by the content-share code.
 */
package sg.caltevia.tpg4gvoice.contentshare;

import unnamed.EmptyInstanceHolder;
import unnamed.ImageShareItem;
import unnamed.ItemFactory;
import androidx.annotation.Keep;
import unnamed.ShareItem;

@Keep
public class ContentShareManager
{
  public static volatile ContentShareMarker instance;

  @Keep
  public static ContentShareMarker getInstance()
  {
    if (instance == null)
    {
      synchronized (ContentShareManager.class)
      {
        if (instance == null)
        {
          // The item factory is initialized once, inside the lock and before the implementation is
          // constructed, so it is ready by the time the instance becomes visible to other threads.
          ItemFactory.initModule(EmptyInstanceHolder.INSTANCE);
          instance = new ContentShareManagerImpl();
        }
      }
    }
    return instance;
  }

  public static class LongPair
  {
    public long first;
    public long second;

    public LongPair(long first, long second)
    {
      this.first = first;
      this.second = second;
    }
  }

  public interface ShareResultListener
  {
    void onResult(ImageShareItem item, LongPair maxSize);
  }

  public interface ContentShareListener
  {
    void onComplete();
  }

  public interface ShareEventListener
  {
    void onError(ShareItem<?> item);

    void onCancel(ImageShareItem item);
  }

  public interface ContentShareTag
  {
    void onTerminated(ShareItem<?> contentShare);
  }
}
