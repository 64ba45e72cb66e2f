/*
 * Shows six portal tiles for a school grade and turns clicks on them into navigation. fetchTopAds
 * maps the grade to a portal code, requests that portal and loads the images of its consecutive
 * top-N entries; it runs on loadData and whenever a NamePair event brings a new grade. onClick
 * reports the tile's position and passes the matching ad to handleAdClick. By ad type, that method
 * opens a detail, login or web screen, or calls checkAccess, whose answer leads to playback, a fee
 * screen or course detail. uid, portalCode and topAds are shared state set by the latest fetch.
 */
package com.evrirex.ott.ui.fragment.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.fee.ProductListEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.selectcenter.InteractionSelectActivity;
import com.evrirex.ott.ui.activity.webview.WebviewLiveActivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 同步课堂
 */
public class SyncClassFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

  /**
   * focusHandler moves focus to this tile, which is also the first clickable tile and maps to
   * top-1 in onClick.
   */
  @BindView(R.id.item_focus0)
  ReflectItemView itemFocus0;
  
  /**
   * ivSync0 to ivSync5 show the images of the first six ads, in list order.
   */
  @BindView(R.id.iv_sync0)
  ImageView ivSync0;
  @BindView(R.id.iv_sync1)
  ImageView ivSync1;
  @BindView(R.id.iv_sync2)
  ImageView ivSync2;
  @BindView(R.id.iv_sync3)
  ImageView ivSync3;
  @BindView(R.id.iv_sync4)
  ImageView ivSync4;
  @BindView(R.id.iv_sync5)
  ImageView ivSync5;

  /**
   * Read from saved preferences at the start of every fetch and sent with each click report.
   */
  private String uid;

  @Override
  protected String getLogTag() {
    return TAG;
  }

  Unbinder unbinder;
  /**
   * Ads of the current portal, in top-N order. The list is emptied when a fetch starts, so onClick
   * ignores clicks until the new response is applied, or for good if the request fails.
   */
  private List<AdEntity> topAds = new ArrayList<>();
  /**
   * Null until a NamePair event arrives, so fetchTopAds falls back to its default grade string and
   * the first load shows that grade's portal.
   */
  private String grade = null;
  /**
   * Set from grade in fetchTopAds; a grade that matches no case leaves the previous code in place.
   * It is reused in click reports and in the extras of the detail and fee screens.
   */
  private String portalCode;

  @Override
  public void initView(View view) {
    // Registered here and unregistered in onDestroyView, so grade events reach the fragment only
    // while it has a view.
    EventBus.getDefault().register(this);
    initEvents();
  }

  @Override
  public void loadData() {
    // The first fetch uses the default grade unless an event has already set one.
    fetchTopAds();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  private void initEvents() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sync_class;
  }

  /**
   * Any message, whatever its content, moves focus to the first tile; requestFocusFromTouch also
   * takes the view out of touch mode.
   */
  Handler focusHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      itemFocus0.requestFocus();
      itemFocus0.requestFocusFromTouch();
    }
  };

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Binding follows the inflation done by the base class; onDestroyView releases the bindings
    // through the returned unbinder.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering before unbind means no new grade event can start a fetch after the views are
    // released.
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
  }

  /**
   * Shows the loading dialog, which is dismissed on the UI thread when a response is handled, then
   * requests the portal for the current grade.
   */
  private void fetchTopAds() {
    DialogHelper.showLoading(getActivity());
    uid = SpUtils.getString2(context, "uid.cfg", "uid");
    if (grade == null) {
      grade = "一年级";
    }
    // For example, grade "大班" selects "portal-tb-db" and "三年级" selects "portal-tb-3nj"; any other
    // string hits default and keeps the old portalCode.
    switch (grade) {
      case "小班":
        portalCode = "portal-tb-xb";
        break;
      case "中班":
        portalCode = "portal-tb-zb";
        break;
      case "大班":
        portalCode = "portal-tb-db";
        break;
      case "一年级":
        portalCode = "portal-tb-1nj";
        break;
      case "二年级":
        portalCode = "portal-tb-2nj";
        break;
      case "三年级":
        portalCode = "portal-tb-3nj";
        break;
      case "四年级":
        portalCode = "portal-tb-4nj";
        break;
      case "五年级":
        portalCode = "portal-tb-5nj";
        break;
      case "六年级":
        portalCode = "portal-tb-6nj";
        break;
      default:
        break;
    }

    topAds.clear();

    DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
          final List<AdEntity> ads = new ArrayList<>();
          // A response without a body yields an empty object, so the loop below does not run and
          // the tiles keep their images.
          JSONObject body = JSONUtils.getJSONObject(jsonObject, "body", new JSONObject());

          // keys is only tested, never advanced, so it acts as a non-empty check; the loop ends at
          // the first missing top-N key. For example, a body with top-1, top-2 and top-4 gives two
          // ads, and top-4 is never read.
          Iterator<String> keys = body.keys();
          int index = 1;
          while (keys.hasNext()) {
            JSONObject adObject = JSONUtils.getJSONObject(body, "top" + "-" + index, null);
            if (adObject == null) break;
            AdEntity topAd = JsonUtils.fromJson2(adObject.toString(), AdEntity.class);
            // An entry that fails to parse is skipped while index still advances, so each later ad
            // moves one tile forward.
            if (topAd != null) ads.add(topAd);
            index++;
          }

          // The ads are read into a list of their own on the callback thread; topAds, which a
          // later fetch clears, takes them on the UI thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              DialogHelper.dismissLoading();
              topAds.clear();
              topAds.addAll(ads);
              showAdImages(topAds);
            }
          });
        }
      }

      @Override
      public void onFailure(JSONObject jsonObject, String s) {
        // On failure topAds stays as it was cleared at the start of the fetch, so the tiles keep
        // their old images but stop responding to clicks.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            DialogHelper.dismissLoading();
          }
        });
      }
    });
  }

  /**
   * Fills the six tiles in order. Tiles beyond the list size keep their current image.
   */
  private void showAdImages(List<AdEntity> topAds) {
    // An empty list returns before any tile is touched; three ads, for instance, load into ivSync0
    // to ivSync2 only.
    if (!CommonUtils.isListNotEmpty(topAds)) return;

    ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(0).getImage(), R.mipmap.default_img, ivSync0);
    if (topAds.size() > 1) ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(1).getImage(), R.mipmap.default_img, ivSync1);
    if (topAds.size() > 2) ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(2).getImage(), R.mipmap.default_img, ivSync2);
    if (topAds.size() > 3) ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(3).getImage(), R.mipmap.default_img, ivSync3);
    if (topAds.size() > 4) ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(4).getImage(), R.mipmap.default_img, ivSync4);
    if (topAds.size() > 5) ImageLoader.getInstance().loadImageWithPlaceholder(context, topAds.get(5).getImage(), R.mipmap.default_img, ivSync5);
  }

  /**
   * Sends the tile position with the uid and portalCode of the latest fetch; both callbacks ignore
   * the result, so a failed report does not affect navigation.
   */
  private void reportClick(String position) {
    DataManager.getInstance().reportPortalClick(uid, portalCode, position, new ResponseHandler() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }

      @Override
      public void onFailure(JSONObject jsonObject, String s) {

      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NamePair record) {
    // An event with a null or empty first value is ignored and keeps the current grade.
    if (record == null || TextUtils.isEmpty(record.getFirst())) return;

    // The new grade drives a full refetch that replaces topAds.
    grade = record.getFirst();
    fetchTopAds();
  }

  @Override
  @OnClick({R.id.item_focus0, R.id.item_focus1, R.id.item_focus4, R.id.item_focus5, R.id.item_sync2, R.id.item_sync3})
  public void onClick(View v) {
    // With no ads loaded, nothing is reported or opened.
    if (!CommonUtils.isListNotEmpty(topAds)) return;

    // The tiles item_focus0, item_focus1, item_sync2, item_sync3, item_focus4 and item_focus5 map
    // to list indices 0 to 5 and report top-1 to top-6. Each report is sent before the slot is
    // checked, so a tile beyond the list is still reported and then does nothing.
    switch (v.getId()) {
      case R.id.item_focus0:
        reportClick("top-1");
        // Index 0 needs no size check because the empty case returned above.
        AdEntity adtop1 = topAds.get(0);
        if (adtop1 != null)
          handleAdClick(adtop1, "top-1");
        break;

      case R.id.item_focus1:
        reportClick("top-2");
        AdEntity adtop2 = topAds.size() > 1 ? topAds.get(1) : null;
        if (adtop2 != null)
          handleAdClick(adtop2, "top-2");
        break;
      case R.id.item_sync2:
        reportClick("top-3");
        AdEntity adtop2_1 = topAds.size() > 2 ? topAds.get(2) : null;
        if (adtop2_1 != null)
          handleAdClick(adtop2_1, "top-2");
        break;

      case R.id.item_sync3:
        reportClick("top-4");
        AdEntity adtop2_2 = topAds.size() > 3 ? topAds.get(3) : null;
        if (adtop2_2 != null)
          handleAdClick(adtop2_2, "top-2");
        break;

      case R.id.item_focus4:
        reportClick("top-5");
        AdEntity adtop5 = topAds.size() > 4 ? topAds.get(4) : null;
        if (adtop5 != null)
          handleAdClick(adtop5, "top-5");
        break;
      case R.id.item_focus5:
        reportClick("top-6");
        AdEntity adtop6 = topAds.size() > 5 ? topAds.get(5) : null;
        if (adtop6 != null)
          handleAdClick(adtop6, "top-6");
        break;
      default:
        break;
    }
  }

  /**
   * Needs a parsable stored user, otherwise it goes to login; FocusPos 1 is passed to the classes
   * screen.
   */
  private void openMoreClasses() {
    UserEntity userEntity = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg", "userInfo"), UserEntity.class);
    if (userEntity != null) {
      Intent mIntent = new Intent(context, MoreClassesAcitivity.class);
      mIntent.putExtra("FocusPos", 1);
      startActivity(mIntent);
    } else {
      openLogin();
    }
  }

  private void openLogin() {
    Intent cIntent = new Intent(getActivity(), LoginActivity.class);
    cIntent.putExtra("source", "sync");
    startActivity(cIntent);
  }

  /**
   * Program ads open their detail without a login check, movie ads need a parsable stored user
   * before openAdContent, and course ads go to openAdContent, which checks login itself. Link ads
   * depend on the url, and any other type does nothing.
   */
  private void handleAdClick(AdEntity adEntity, String position) {
    String adType = adEntity.getAdType();
    String url = adEntity.getUrl();
    if (adType.equals("program")) {
      Intent dIntent = new Intent(context, CartoonDetailActivity.class);
      dIntent.putExtra("id", adEntity.getContentId());
      startActivity(dIntent);
    } else if (adType.equals("movie")) {
      UserEntity userEntity = JsonUtils.fromJson2(SpUtils.getString2(context, "user_info.cfg", "userInfo"), UserEntity.class);
      if (userEntity == null) {
        openLogin();
        return;
      } else {
        openAdContent(adEntity, position, "movie");
      }
    } else if (adType.equals("course")) {
      openAdContent(adEntity, position, "course");
    } else if (adType.equals("link")) {
      // Two url keywords open fixed screens; otherwise a url containing http in any letter case
      // opens the web view, and anything else is ignored. For example, a url starting with "HTTPS"
      // lower-cases to contain "http" and opens.
      if (url.equals("course-center")) {
        startActivity(new Intent(getActivity(), InteractionSelectActivity.class));  //互动课程中心
      } else if (url.equals("my-course")) {
        openMoreClasses();
      } else if (url.toLowerCase().contains("http")) {
        WebviewLiveActivity.openWebviewLiveActivity(getActivity(), url);
      }
    }
  }

  /**
   * Access flag handed to the player: "1" after checkAccess succeeds, "0" on the -1 and -2 failure
   * paths.
   */
  private String movieValid;

  private void openAdContent(AdEntity adEntity, String position, String type) {
    String userEntity = SpUtils.getString2(context, "user_info.cfg", "userInfo");
    // Only course needs this check here, because handleAdClick already checked login for movie; a
    // stored user string that is not valid sends the user to login.
    if (!TextUtils.isEmpty(type) && type.equals("course") && !CommonUtils.isValidString(userEntity)) {
      openLogin();
      return;
    }

    // Success means access: a movie goes on to fetch its play url with valid "1", and a course
    // opens its detail.
    DataManager.getInstance().checkAccess(adEntity.getContentId(), new ResponseHandler() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        if (type.equals("movie")) {
          movieValid = "1";
          fetchPlayUrl(adEntity, movieValid);
        } else if (type.equals("course")) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              openInteractionDetail(adEntity.getContentId(), position);
            }
          });
        }
      }

      @Override
      public void onFailure(JSONObject errorJson, String error) {
        // With -1 and a non-empty product list, a movie plays with valid "0" or a course opens; -1
        // with no products does nothing. -2 does the same as -1 without the product check. Any
        // other code opens the fee screen for a movie and the detail for a course, and a null
        // errorJson does nothing.
        if (errorJson != null) {
          JSONObject bodyJson = JSONUtils.getJSONObject(errorJson, "body", null);
          String errorcode = JSONUtils.getString(errorJson, "error", null);
          if (errorcode.equals("-1")) {
            ProductListEntity productListEntity = (ProductListEntity) JsonUtils.fromJson2(bodyJson.toString(), ProductListEntity.class);
            if (CommonUtils.isListNotEmpty(productListEntity.getList())) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (type.equals("movie")) {
                    movieValid = "0";
                    fetchPlayUrl(adEntity, movieValid);
                  } else if (type.equals("course")) {
                    openInteractionDetail(adEntity.getContentId(), position);
                  }
                }
              });
            }
          } else if (errorcode.equals("-2")) {
            if (type.equals("movie")) {
              movieValid = "0";
              fetchPlayUrl(adEntity, movieValid);
            } else if (type.equals("course")) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  openInteractionDetail(adEntity.getContentId(), position);
                }
              });
            }
          } else {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (type.equals("movie")) {
                  openCartoonFee(adEntity.getContentId(), position);
                } else if (type.equals("course")) {
                  openInteractionDetail(adEntity.getContentId(), position);
                }
              }
            });
          }
        }
      }
    });
  }

  private void openInteractionDetail(int id, String position) {
    Intent pIntent = new Intent(context, InteractionDetailActivity.class);
    pIntent.putExtra("id", id);
    pIntent.putExtra("code", position);
    // Passes the tile position and the current portalCode, the latter under the key "genral".
    pIntent.putExtra("genral", portalCode);
    startActivity(pIntent);
  }

  /**
   * fetchPlayUrl writes these just before launchPlayer reads them; between launches they hold the
   * last fetched values.
   */
  private String playUrl;
  private String playQuality;

  private void fetchPlayUrl(AdEntity adEntity, String valid) {
    DataManager.getInstance().getProgramDetail(adEntity.getContentId(), new ResponseHandler() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        JSONObject bodyJson = JSONUtils.getJSONObject(jsonObject, "body", null);
        if (bodyJson != null) {
          // Both qualities default to an empty string. For example, an empty SD and a set LD gives
          // LD; if both are empty, playUrl is empty and the quality is LD.
          String ld = JSONUtils.getString(bodyJson.toString(), "LD", "");
          String sd = JSONUtils.getString(bodyJson.toString(), "SD", "");
          // prefer the SD source, fall back to LD
          if (sd != null && sd.length() > 0) {
            playUrl = sd;
            playQuality = "SD";
          } else {
            playUrl = ld;
            playQuality = "LD";
          }
          // Only a response with a body launches the player; a missing body or a failed request
          // leaves the click with no effect.
          launchPlayer(adEntity, valid);
        }
      }

      @Override
      public void onFailure(JSONObject jsonObject, String s) {
      }
    });
  }

  private void launchPlayer(AdEntity adEntity, String valid) {
    // The refresh event goes out on the default bus before the player starts.
    EventBus.getDefault().post(new StringHolder("refresh"));
    Intent cIntent = new Intent(getActivity(), CartoonPlayingFullScreenActivity.class);
    // The content id serves as program, episode and series code, and playback starts at position
    // 0.
    cIntent.putExtra("progamId", adEntity.getContentId());
    cIntent.putExtra("episodeProgamId", adEntity.getContentId());
    cIntent.putExtra("curPlayUrl", playUrl);
    cIntent.putExtra("curTitle", adEntity.getTitle());
    cIntent.putExtra("curPlaySouce", playQuality);
    cIntent.putExtra("startPlayTime", 0);
    cIntent.putExtra("seriesName", adEntity.getTitle());
    cIntent.putExtra("seriesCode", adEntity.getContentId());
    cIntent.putExtra("from", "main");
    cIntent.putExtra("valid", valid);
    startActivity(cIntent);
  }

  /**
   * Opens the fee screen with the content id, the tile position, the current portalCode and a
   * false boolean extra.
   */
  private void openCartoonFee(int id, String position) {
    Intent fIntent = new Intent(getActivity(), CartoonFeeActivity.class);
    fIntent.putExtra("id", id);
    fIntent.putExtra("code", position);
    fIntent.putExtra("genral", portalCode);
    fIntent.putExtra("fromAiqiyi", false);
    startActivity(fIntent);
  }
}
