/*
 * Data-binding mapper for a module that declares no bound layouts of its own. Its layout table and
 * tag table are empty, so both getDataBinder overloads end by returning null and getLayoutId
 * returns 0. The only real work is naming the base-adapters mapper as a dependency and mapping
 * binding id 0 to "_all".
 */
package com.calmetra.wmc.coreutils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty table from layout resource id to local code; SparseIntArray.get yields 0 for a missing
     * key, so every lookup fails the "> 0" test below.
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(0);

    /**
     * Returns a single dependency, the library's base-adapters mapper, so that mapper is consulted
     * alongside this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
        // Never true with the empty table, so the tag check is skipped and the method falls
        // through to null.
        if (layoutCodes.get(layoutCode) > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException(
                        "view must have a tag");
            }
        }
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

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
                                         View[] views,
                                         int layoutCode) {
        // A null or empty array returns null before views[0] is read, which avoids an index error.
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
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(0);
    }

    public static class BrNames {
        public static final SparseArray<String> names = new SparseArray<String>(1);
        static {
            names.put(0, "_all");
        }
    }
}
