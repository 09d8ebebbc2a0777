package unnamed;

import java.io.File;

public final class FileDescriptorState {

  // Directory listing the open file descriptors of this process.
  public static final File procFdDir = new File("/proc/self/fd");

  /**
   * Starts at 0; enabled starts true.
   */
  public volatile int state;

  public volatile boolean enabled = true;

  /**
   * Null until assigned; volatile so a write is seen by other threads.
   */
  public static volatile FileDescriptorState instance;

}
