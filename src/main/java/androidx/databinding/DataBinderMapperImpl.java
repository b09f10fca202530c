package androidx.databinding;

/** The mapper DataBindingUtil looks up: the app's mapper and, through it, the adapters'. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Mappers are asked in the order added; the first that maps a layout wins.
   */
  DataBinderMapperImpl() {
    addMapper(new com.tp.ads.DataBinderMapperImpl());
    addMapper(new ui.profile.ProfileDataBinderMapper());
    addMapper(new com.raltavo.entertainment.freeringtone.databinding.AccountScreensDataBinderMapper());
  }
}
