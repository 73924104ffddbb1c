/*
 * Maps this app's data-binding layouts to their binding classes and converts between layout tags,
 * layout resource ids and variable ids. A layout resource id is first translated to a small local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag, which names the layout folder and
 * file, then selects the binding class. getLayoutId and convertBrIdToString answer the reverse
 * lookups from two lazily loaded tables, and collectDependencies adds the base adapters mapper so
 * its bindings are found too.
 */
package com.jalnevia.filmrisf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.databinding.ActivityRegistrationBindingImpl;
import com.jalnevia.filmrisf.databinding.ActivityVideoPlayerBindingImpl;
import com.jalnevia.filmrisf.databinding.ActivityloginBindingImpl;
import com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBindingImpl;
import com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBindingLargeImpl;
import com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBindingNormalImpl;
import com.jalnevia.filmrisf.databinding.BottomsheetPlaylistBindingXlargeImpl;
import com.jalnevia.filmrisf.databinding.EpisodeListItemBindingImpl;
import com.jalnevia.filmrisf.databinding.FragmentMovieInfoBindingImpl;
import com.jalnevia.filmrisf.databinding.ShowInfoFragmentBindingImpl;
import com.jalnevia.filmrisf.databinding.V2MoreFragmentBindingImpl;
import com.jalnevia.filmrisf.databinding.VideoplayerInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder treats as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYREGISTRATION = 1;

  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_BOTTOMSHEETPLAYLIST = 4;

  private static final int LAYOUT_EPISODELISTITEM = 5;

  private static final int LAYOUT_FRAGMENTMOVIEINFO = 6;

  private static final int LAYOUT_SHOWINFOFRAGMENT = 7;

  private static final int LAYOUT_V2MOREFRAGMENT = 8;

  private static final int LAYOUT_VIDEOPLAYERINFO = 9;

  /**
   * Capacity 9 matches the nine layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activitylogin, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottomsheet_playlist, LAYOUT_BOTTOMSHEETPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.episode_list_item, LAYOUT_EPISODELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_movie_info, LAYOUT_FRAGMENTMOVIEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_info_fragment, LAYOUT_SHOWINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.v2_more_fragment, LAYOUT_V2MOREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.videoplayer_info, LAYOUT_VIDEOPLAYERINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids come back as 0, skip the block and yield null rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout must carry its tag, since the tag picks the binding class; without one
      // a RuntimeException is thrown.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch covers all nine local constants, so any positive lookup result reaches a case
      // that returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYREGISTRATION: {
          // A tag that names another file or folder than the one this local constant expects fails
          // with IllegalArgumentException.
          if ("layout/activity_registration_0".equals(tag)) {
            return new ActivityRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAYER: {
          if ("layout/activity_video_player_0".equals(tag)) {
            return new ActivityVideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activitylogin_0".equals(tag)) {
            return new ActivityloginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activitylogin is invalid. Received: " + tag);
        }
        // bottomsheet_playlist exists in four resource folders, each with its own binding class,
        // and the tag prefix picks one. For example, "layout-large/bottomsheet_playlist_0" yields
        // BottomsheetPlaylistBindingLargeImpl, and any other tag for this layout throws.
        case  LAYOUT_BOTTOMSHEETPLAYLIST: {
          if ("layout/bottomsheet_playlist_0".equals(tag)) {
            return new BottomsheetPlaylistBindingImpl(component, view);
          }
          if ("layout-normal/bottomsheet_playlist_0".equals(tag)) {
            return new BottomsheetPlaylistBindingNormalImpl(component, view);
          }
          if ("layout-xlarge/bottomsheet_playlist_0".equals(tag)) {
            return new BottomsheetPlaylistBindingXlargeImpl(component, view);
          }
          if ("layout-large/bottomsheet_playlist_0".equals(tag)) {
            return new BottomsheetPlaylistBindingLargeImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_EPISODELISTITEM: {
          if ("layout/episode_list_item_0".equals(tag)) {
            return new EpisodeListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for episode_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMOVIEINFO: {
          if ("layout/fragment_movie_info_0".equals(tag)) {
            return new FragmentMovieInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_movie_info is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWINFOFRAGMENT: {
          if ("layout/show_info_fragment_0".equals(tag)) {
            return new ShowInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for show_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_V2MOREFRAGMENT: {
          if ("layout/v2_more_fragment_0".equals(tag)) {
            return new V2MoreFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for v2_more_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPLAYERINFO: {
          if ("layout/videoplayer_info_0".equals(tag)) {
            return new VideoplayerInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for videoplayer_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every registered or unknown layout this overload
      // then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unregistered tags map to 0, the same answer as a null tag; the four bottomsheet_playlist
    // tags all give one R.layout id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 17, since this SparseArray.get call has no default value.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only the base adapters mapper is listed, so the data-binding runtime also consults it for
    // layouts this class returns null for.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is filled on first access, when that class initializes;
   * its entries mirror the BR constants one for one.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      // Keys equal the BR constant values; for example, 11 gives "movie".
      sKeys.put(0, "_all");
      sKeys.put(1, "LoginActivity");
      sKeys.put(2, "LoginViewModel");
      sKeys.put(3, "RegistrationActivity");
      sKeys.put(4, "RegistrationViewModel");
      sKeys.put(5, "description");
      sKeys.put(6, "imageUrl");
      sKeys.put(7, "infoView");
      sKeys.put(8, "isLoginEnabled");
      sKeys.put(9, "isShowRegLog");
      sKeys.put(10, "moreViewModel");
      sKeys.put(11, "movie");
      sKeys.put(12, "movieInfoObj");
      sKeys.put(13, "objectvideo");
      sKeys.put(14, "showInfo");
      sKeys.put(15, "title");
      sKeys.put(16, "uid");
      sKeys.put(17, "userName");
    }
  }

  /**
   * Keyed by the exact tag strings that getDataBinder compares, with one entry per tag, four of
   * them for bottomsheet_playlist.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_registration_0", R.layout.activity_registration);
      sKeys.put("layout/activity_video_player_0", R.layout.activity_video_player);
      sKeys.put("layout/activitylogin_0", R.layout.activitylogin);
      sKeys.put("layout/bottomsheet_playlist_0", R.layout.bottomsheet_playlist);
      sKeys.put("layout-normal/bottomsheet_playlist_0", R.layout.bottomsheet_playlist);
      sKeys.put("layout-xlarge/bottomsheet_playlist_0", R.layout.bottomsheet_playlist);
      sKeys.put("layout-large/bottomsheet_playlist_0", R.layout.bottomsheet_playlist);
      sKeys.put("layout/episode_list_item_0", R.layout.episode_list_item);
      sKeys.put("layout/fragment_movie_info_0", R.layout.fragment_movie_info);
      sKeys.put("layout/show_info_fragment_0", R.layout.show_info_fragment);
      sKeys.put("layout/v2_more_fragment_0", R.layout.v2_more_fragment);
      sKeys.put("layout/videoplayer_info_0", R.layout.videoplayer_info);
    }
  }
}
