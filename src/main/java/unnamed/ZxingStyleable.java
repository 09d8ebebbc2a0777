/*
 * Styleable attribute tables for three zxing views. Each int array lists attribute resource ids,
 * and the int constants before it are indexes into that array. The index values must keep matching
 * the array order.
 */
package unnamed;

public final class ZxingStyleable {
    public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
    public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
    public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
    public static final int zxing_camera_preview_zxing_use_texture_view = 3;
    /**
     * Index 0 holds framing rect height and index 3 holds use texture view, matching the four
     * constants above.
     */
    public static final int[] zxing_camera_preview = {R.attr.zxing_framing_rect_height, R.attr.zxing_framing_rect_width, R.attr.zxing_preview_scaling_strategy, R.attr.zxing_use_texture_view};
    public static final int zxing_finder_zxing_possible_result_points = 0;
    public static final int zxing_finder_zxing_result_view = 1;
    public static final int zxing_finder_zxing_viewfinder_laser = 2;
    public static final int zxing_finder_zxing_viewfinder_mask = 3;
    public static final int[] zxing_finder = {R.attr.zxing_possible_result_points, R.attr.zxing_result_view, R.attr.zxing_viewfinder_laser, R.attr.zxing_viewfinder_mask};
    public static final int zxing_view_zxing_scanner_layout = 0;
    /**
     * A single-attribute table, so its only index is 0.
     */
    public static final int[] zxing_view = {R.attr.zxing_scanner_layout};
}
