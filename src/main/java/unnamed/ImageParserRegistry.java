/*
 * Holds Glide image header parsers in an ordered, mutable list that starts empty.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageParserRegistry {
  public final List<ImageHeaderParser> parsers = new ArrayList<>();
}
