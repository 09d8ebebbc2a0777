package unnamed;

import java.io.File;

public final class FileUtils2 {

  /**
   * 共通的檢查檔案是否存在的方法
   */
  public static boolean fileExists(String path) {
    File file = new File(path);
    // A directory at the path also counts as existing.
    return file.exists();
  }

}
