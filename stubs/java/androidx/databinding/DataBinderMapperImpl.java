// Stands in for the mapper that the data binding compiler generates for the application: the
// data binding runtime (DataBindingUtil) creates androidx.databinding.DataBinderMapperImpl, which
// merges the mappers of the modules that have binding layouts.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velsalin.fireworklibrary.DataBinderMapperImpl());
    addMapper(new com.ralvotor.whitelabel.DataBinderMapperImpl());
  }
}
