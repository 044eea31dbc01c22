package androidx.databinding;

/**
 * The mapper DataBindingUtil creates on start: it merges the app's mapper with the mappers the app
 * depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new uk.co.bralenix.androidclient.DataBinderMapperImpl());
  }
}
