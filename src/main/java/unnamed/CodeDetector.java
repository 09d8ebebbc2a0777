/*
 * Supplies geometry helpers for finding a code in a BitMatrix. Lines between candidate points are
 * scored by how often the colour flips along them, which yields Transition records that
 * CountComparator sorts by that count. A region bounded by four corner points can be resampled
 * into a regular grid through a perspective transform. The matrix, and a BorderDetector built over
 * it, are fixed in the constructor.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

public final class CodeDetector {
   
   public final BitMatrix matrix;

   public final BorderDetector finder;
   
   public CodeDetector(BitMatrix matrix2) throws NotFoundException {
      matrix = matrix2;
      finder = new BorderDetector(matrix2, 10, matrix2.width/2, matrix2.height/2);
   }
	
// 计算 两个二维点 之间的欧式距离
   public static int distance(Point2D a, Point2D b) {
      return AppUtils.roundToInt(AppUtils.distance(a.xPos, a.yPos, b.xPos, b.yPos));
   }
   
   // 计数加一，不存在时记为 1
   public static void incrementCount(Map<Point2D, Integer> table, Point2D key) {
      Integer refCount = table.get(key);
      if (refCount == null) refCount = Integer.valueOf(0);
      table.put(key, refCount + 1);
   }
   
   // 采样图像到新的 二值图
   public static BitMatrix sampleGrid(BitMatrix image, Point2D topLeft, Point2D bottomLeft,
		   								Point2D bottomRight, Point2D topRight, int dimensionX, int dimensionY) throws NotFoundException {
      ImageWarpTransform warper = ImageWarpTransform.instance;
      // Grid-cell centres sit at half-integer offsets, so (0.5, 0.5) pairs with topLeft,
      // (dimensionX - 0.5, 0.5) with topRight, and the other two corners likewise; the warped
      // result is dimensionX by dimensionY.
      BitMatrix bits = warper.warpImage(image, dimensionX, dimensionY, PerspectiveTransform.quadrilateralToQuadrilateral(
            0.5f, 0.5f,
            dimensionX - 0.5f, 0.5f,
            dimensionX - 0.5f, dimensionY - 0.5f,
            0.5f, dimensionY - 0.5f,
            topLeft.xPos, topLeft.yPos,
            topRight.xPos, topRight.yPos,
            bottomRight.xPos, bottomRight.yPos,
            bottomLeft.xPos, bottomLeft.yPos));
      
      
      return bits;
   }
   
   
   
   public final boolean isInside(Point2D p) {
      // Accepts x in [0, width) and y in (0, height).
      return p.xPos >= 0.0f && p.xPos < matrix.width && p.yPos > 0.0f && p.yPos < matrix.height;
   }
   
   
   // 沿两点之间的直线统计黑白跳变次数
   public final Transition calculateTransition(Point2D start, Point2D end) {
		int x1 = (int) start.xPos;
		int y1 = (int) start.yPos;
		int x2 = (int) end.xPos;
		int y2 = (int) end.yPos;
		// For steep lines x and y are swapped so the loop always steps along the longer axis;
		// reads swap them back with get(y, x).
		boolean steep = Math.abs(y2 - y1) > Math.abs(x2 - x1);

		if (steep) {
			int temp = x1;
			x1 = y1;
			y1 = temp;

			temp = x2;
			x2 = y2;
			y2 = temp;
		}

		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		// Starting err at -dx/2 centres the rounding. Example: from (0,0) to (4,1) gives dx 4, dy
		// 1 and err -2; err reaches 1 on the third sample, so y steps to 1 from then on.
		int err = -dx / 2;
		int ystep = y1 < y2 ? 1 : -1;
		int xstep = x1 < x2 ? 1 : -1;

		boolean current = steep ? matrix.get(y1, x1) : matrix.get(x1, y1);
		boolean previous = current;

		int transitions = 0;

		// The loop stops when x reaches x2, so the end point itself is never sampled; counting
		// starts from the start pixel's colour.
		for (int x = x1, y = y1; x != x2; x += xstep) {
			current = steep ? matrix.get(y, x) : matrix.get(x, y);
			if (current != previous) {
				++transitions;
				previous = current;
			}

			err += dy;
			if (err > 0) {
				if (y == y2) break;
				y += ystep;
				err -= dx;
			}
		}

		return new Transition(start, end, transitions, null);
	}

   public static final class Transition {
      public final Point2D from;
      public final Point2D to;
      public final int transitions;

      public Transition(Point2D from2, Point2D to2, int transitions2, CodeDetectorAccess access) {
         to = to2;
         from = from2;
         transitions = transitions2;
      }
      
      @Override
      public String toString() {
         return this.from + "/" + this.to + "/" + this.transitions;
      }
   }
   
   
   public static final class CountComparator implements Comparator, Serializable  {
      public CountComparator(CodeDetectorAccess access) {}
      
      
      public int compare(Object o1, Object o2) {
         Transition a = (Transition)o1;
         Transition b = (Transition)o2;
         // Orders ascending by count; the subtraction cannot overflow for the non-negative counts
         // calculateTransition produces.
         return a.transitions - b.transitions;
      }
   }
}
