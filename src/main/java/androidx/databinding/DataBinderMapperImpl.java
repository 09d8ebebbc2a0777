package androidx.databinding;

/**
 * The app's merged data-binding mapper, the class that DataBindingUtil loads by this name: the
 * app's own mapper, which brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new sg.caltevia.tpg4gvoice.DataBinderMapperImpl());
    }
}
