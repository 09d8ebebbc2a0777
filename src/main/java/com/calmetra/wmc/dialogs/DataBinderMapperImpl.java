/*
 * Data-binding mapper for the dialog layouts: it turns a layout resource id plus the root view
 * into the matching generated binding object. layoutCodes converts the resource id into a local
 * code from 1 to 10, and getDataBinder switches on that code, then checks that the root view's tag
 * is exactly "layout/<layout name>_0" before constructing the binding. LayoutIds holds the reverse
 * map from those same tag strings to resource ids, so both tables and the switch cases must list
 * the same layouts and tags. Layouts not found here give null, and collectDependencies names the
 * mappers that cover the other modules.
 */
package com.calmetra.wmc.dialogs;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.R;
import unnamed.Concat;
import unnamed.DatePickerBinding;
import unnamed.DialogBinding;
import unnamed.DialogInputBinding;
import unnamed.DialogOptionItemBinding;
import unnamed.DialogSignalRatingViewBinding;
import unnamed.IncomingTextItemBinding;
import unnamed.ProgressFontBindingImpl;
import unnamed.WmcDialogRatingViewBindingImpl;
import unnamed.SelectionCheckBoxBinding;
import unnamed.WmcDialogTimePickerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout ids and values are local codes 1 to 10 used by the switch in
     * getDataBinder. A missing id reads back as 0, which means "not a dialog layout". For example
     * R.layout.wmc_dialog_input maps to 4.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(10);
    static {
        layoutCodes.put(R.layout.wmc_dialog, 1);
        layoutCodes.put(R.layout.wmc_dialog_checkbox, 2);
        layoutCodes.put(R.layout.wmc_dialog_date_picker, 3);
        layoutCodes.put(R.layout.wmc_dialog_input, 4);
        layoutCodes.put(R.layout.wmc_dialog_option, 5);
        layoutCodes.put(R.layout.wmc_dialog_progress, 6);
        layoutCodes.put(R.layout.wmc_dialog_rating_view, 7);
        layoutCodes.put(R.layout.wmc_dialog_signal_rating_view, 8);
        layoutCodes.put(R.layout.wmc_dialog_thumbnail, 9);
        layoutCodes.put(R.layout.wmc_dialog_time_picker, 10);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calmetra.wmc.coreutils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrNames.names.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
                                         View view,
                                         int layoutCode) {
        // Zero here means the layout belongs to another module, so the whole block is skipped and
        // null is returned.
        int localizedLayoutId = layoutCodes.get(layoutCode);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every bound root view carries a tag, so a missing tag means the view was not
            // inflated from a bound layout and is rejected before any switch case runs.
            if (tag == null) {
                throw new RuntimeException(
                        "view must have a tag");
            }
            // Each case accepts only the "_0" tag of its own layout. Trace: layoutCode
            // R.layout.wmc_dialog_input gives local code 4, tag "layout/wmc_dialog_input_0"
            // matches, and a DialogInputBinding is built on the view. Any other tag throws.
            switch (localizedLayoutId) {
            case 1: {
                    if ("layout/wmc_dialog_0".equals(tag)) {
                        return new DialogBinding(component, view);
                    }
                    // The exception message is formed by Concat.concat from the fixed text and the
                    // received tag, so the offending tag shows up in the error.
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog is invalid. Received: ",
                                    tag));
                }
            case 2: {
                    if ("layout/wmc_dialog_checkbox_0".equals(tag)) {
                        return new SelectionCheckBoxBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_checkbox is invalid. Received: ",
                                    tag));
                }
            case 3: {
                    if ("layout/wmc_dialog_date_picker_0".equals(tag)) {
                        return new DatePickerBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_date_picker is invalid. Received: ",
                                    tag));
                }
            case 4: {
                    if ("layout/wmc_dialog_input_0".equals(tag)) {
                        return new DialogInputBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_input is invalid. Received: ",
                                    tag));
                }
            case 5: {
                    if ("layout/wmc_dialog_option_0".equals(tag)) {
                        return new DialogOptionItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_option is invalid. Received: ",
                                    tag));
                }
            case 6: {
                    if ("layout/wmc_dialog_progress_0".equals(tag)) {
                        return new ProgressFontBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_progress is invalid. Received: ",
                                    tag));
                }
            case 7: {
                    if ("layout/wmc_dialog_rating_view_0".equals(tag)) {
                        return new WmcDialogRatingViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_rating_view is invalid. Received: ",
                                    tag));
                }
            case 8: {
                    if ("layout/wmc_dialog_signal_rating_view_0".equals(tag)) {
                        return new DialogSignalRatingViewBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_signal_rating_view is invalid. Received: ",
                                    tag));
                }
            case 9: {
                    if ("layout/wmc_dialog_thumbnail_0".equals(tag)) {
                        return new IncomingTextItemBinding(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_thumbnail is invalid. Received: ",
                                    tag));
                }
            case 10: {
                    if ("layout/wmc_dialog_time_picker_0".equals(tag)) {
                        return new WmcDialogTimePickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            Concat.concat(
                                    "The tag for wmc_dialog_time_picker is invalid. Received: ",
                                    tag));
                }
            }
        }
        // Reached only when the layout code is not in layoutCodes, because every case either
        // returns or throws.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIds.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Multi-root overload: only the first view's tag is checked. None of the dialog layouts is
     * handled here, so after the check the result is null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
                                         View[] views,
                                         int layoutCode) {
        if(views == null || views.length == 0) {
            return null;
        }
        if (layoutCodes.get(layoutCode) > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException(
                        "view must have a tag");
            }
        }
        return null;
    }

    public static class LayoutIds {
        /**
         * Reverse of layoutCodes keyed by root tag. Each entry must use the same string that the
         * corresponding switch case compares against.
         */
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(10);
        static {
            layoutIdsByTag.put("layout/wmc_dialog_0", R.layout.wmc_dialog);
            layoutIdsByTag.put("layout/wmc_dialog_checkbox_0", R.layout.wmc_dialog_checkbox);
            layoutIdsByTag.put("layout/wmc_dialog_date_picker_0", R.layout.wmc_dialog_date_picker);
            layoutIdsByTag.put("layout/wmc_dialog_input_0", R.layout.wmc_dialog_input);
            layoutIdsByTag.put("layout/wmc_dialog_option_0", R.layout.wmc_dialog_option);
            layoutIdsByTag.put("layout/wmc_dialog_progress_0", R.layout.wmc_dialog_progress);
            layoutIdsByTag.put("layout/wmc_dialog_rating_view_0", R.layout.wmc_dialog_rating_view);
            layoutIdsByTag.put("layout/wmc_dialog_signal_rating_view_0", R.layout.wmc_dialog_signal_rating_view);
            layoutIdsByTag.put("layout/wmc_dialog_thumbnail_0", R.layout.wmc_dialog_thumbnail);
            layoutIdsByTag.put("layout/wmc_dialog_time_picker_0", R.layout.wmc_dialog_time_picker);
        }
    }

    public static class BrNames {
        public static final SparseArray<String> names = new SparseArray<String>(1);
        static {
            names.put(0, "_all");
        }
    }
}
