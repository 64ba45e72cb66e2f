/*
 * Shows a grid of eleven ad tiles loaded from a portal request and plays the clicked tile's item
 * through the AiqiyiManager player plugin. loadData sets up the plugin and DataManager, then
 * loadAdList fills adList from the response's top-1, top-2 … entries and hands it to showAdImages
 * on the UI thread. onClick reads the stored user at click time. It sends users without one to
 * login, passes the rest to playAdVideo with the same index, and reports the slot through
 * reportAdClick. The plugin token lives in qiyiToken, which fetchQiyiToken refreshes on each
 * onResume and on clicks made while no token is held.
 */
package com.evrirex.ott.ui.fragment.qiyiguo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.view.ReflectItemView;
import com.evrirex.ott.plugin.AiqiyiCallback;
import com.evrirex.ott.plugin.AiqiyiManager;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.user.UserEntity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.fragment.base.BaseFragment;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.view.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class QiYiGuoFragment extends BaseFragment {
    /**
     * The inherited title is the log tag, and playAdVideo logs the URL under the same value.
     */
    @Override
    protected String getLogTag() {
        return title;
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qiyiguo;
    }
    /**
     * Stays null until loadAdList reads it from storage; every click report sends the value from
     * the last load.
     */
    private String uid;
    /**
     * Set only by the grade switch in loadAdList and read by reportAdClick, so reports name the
     * portal the tiles were loaded from.
     */
    private String portalCode; // 广告编码
    /**
     * Position i feeds tile i for both its image and its click. The list is cleared before each
     * request, so it stays empty until a response has been parsed.
     */
    private List<AdEntity> adList = new ArrayList<>();
    /**
     * Null at start; loadAdList replaces null with a default grade label before choosing the
     * portal code.
     */
    private String gradeLevel = null;
    /**
     * The eleven image/item pairs are indexed 0 to 10. Each image shows the adList entry with the
     * same index, and each item routes to onClick.
     */
    @BindView(R.id.iv_qiyiguo0)
    ImageView ivQiyiguo0;
    @BindView(R.id.item_qiyiguo0)
    ReflectItemView itemFocus0;
    @BindView(R.id.iv_qiyiguo1)
    ImageView ivQiyiguo1;
    @BindView(R.id.item_qiyiguo1)
    ReflectItemView itemFocus1;
    @BindView(R.id.iv_qiyiguo2)
    ImageView ivQiyiguo2;
    @BindView(R.id.item_qiyiguo2)
    ReflectItemView itemQiyiguo2;
    @BindView(R.id.iv_qiyiguo3)
    ImageView ivQiyiguo3;
    @BindView(R.id.item_qiyiguo3)
    ReflectItemView itemFocus3;
    @BindView(R.id.iv_qiyiguo4)
    ImageView ivQiyiguo4;
    @BindView(R.id.item_qiyiguo4)
    ReflectItemView itemFocus4;
    @BindView(R.id.iv_qiyiguo5)
    ImageView ivQiyiguo5;
    @BindView(R.id.item_qiyiguo5)
    ReflectItemView itemFocus5;
    @BindView(R.id.iv_qiyiguo6)
    ImageView ivQiyiguo6;
    @BindView(R.id.item_qiyiguo6)
    ReflectItemView itemFocus6;
    @BindView(R.id.iv_qiyiguo7)
    ImageView ivQiyiguo7;
    @BindView(R.id.item_qiyiguo7)
    ReflectItemView itemFocus7;
    @BindView(R.id.iv_qiyiguo8)
    ImageView ivQiyiguo8;
    @BindView(R.id.item_qiyiguo8)
    ReflectItemView itemFocus8;
    @BindView(R.id.iv_qiyiguo9)
    ImageView ivQiyiguo9;
    @BindView(R.id.item_qiyiguo9)
    ReflectItemView itemFocus9;
    @BindView(R.id.iv_qiyiguo10)
    ImageView ivQiyiguo10;
    @BindView(R.id.item_qiyiguo10)
    ReflectItemView itemFocus10;

    /**
     * The plugin gets the fee activity's class name and the token key before any playback.
     * DataManager is initialised before loadAdList sends its portal request through it.
     */
    @Override
    public void loadData() {
        AiqiyiManager.getInstance().setUpgradeParams(context, CartoonFeeActivity.class.getName(), "qiyiToken", new AiqiyiCallback() {
            @Override
            public void onFinished() {
            }
        });
        DataManager.getInstance().init(context);
        loadAdList();
    }

    /**
     * Each return to the fragment refreshes the token and asks the plugin to stop playback. init
     * is called again before fetchQiyiToken uses DataManager.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataManager.getInstance().init(context);
        fetchQiyiToken();
        AiqiyiManager.getInstance().stopAiqiyi();
    }

    /*加载广告图片和视频列表*/
    private void loadAdList() {
        // Both response callbacks dismiss this dialog on the UI thread.
        DialogHelper.showLoading(getActivity());
        uid = SpUtils.getString2(context, "uid.cfg", "uid");
        if (gradeLevel == null) {
            gradeLevel = "一年级";
        }
        // All nine listed grade labels map to the same code. Any other value would leave
        // portalCode as it was, which is null before the first match.
        switch (gradeLevel) {
            case "小班":
            case "中班":
            case "大班":
            case "一年级":
            case "二年级":
            case "三年级":
            case "四年级":
            case "五年级":
            case "六年级":
                portalCode = "portal-qiyi";
                break;
        }
        // Cleared before the request so a reload replaces the tiles' entries instead of appending
        // to them.
        adList.clear();
        DataManager.getInstance().requestPortal(portalCode, "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (null != response) {
                    JSONObject jsonObject = JSONUtils.getJSONObject(response, "body", null);
                    // The iterator is only tested for emptiness, because next() is never called.
                    // For a non-empty body hasNext() stays true, and the loop ends at the first
                    // missing top-N key: keys top-1, top-2 and top-4 yield two entries, and top-4
                    // is never read.
                    Iterator<String> it = null != jsonObject ? jsonObject.keys() : null;//获得动漫广告列表
                    for (int i = 1; it != null && it.hasNext(); i++) {
                        JSONObject item = JSONUtils.getJSONObject(jsonObject, "top-" + i, null);
                        if (null == item) {
                            break;
                        }
                        // An item that fails to parse is skipped while i still advances, so every
                        // later entry moves down one slot in adList.
                        AdEntity entity = JsonUtils.fromJson2(item.toString(), AdEntity.class);
                        if (null != entity) {
                            adList.add(entity);
                        }
                    }
                    // Dismissing the dialog and loading tile images are view work, so they are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            showAdImages(adList);
                        }
                    });
                }
            }

            // On failure only the dialog is dismissed; adList stays empty, so clicks return
            // without doing anything.
            @Override
            public void onFailure(JSONObject response, String errorMsg) {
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
     * Loads an image for each tile that has an entry; tiles beyond the list size are left as they
     * are.
     */
    private void showAdImages(List<AdEntity> adList) {
        if (CommonUtils.isListNotEmpty(adList)) {
            loadAdImage(adList, 0, ivQiyiguo0);
            loadAdImage(adList, 1, ivQiyiguo1);
            loadAdImage(adList, 2, ivQiyiguo2);
            loadAdImage(adList, 3, ivQiyiguo3);
            loadAdImage(adList, 4, ivQiyiguo4);
            loadAdImage(adList, 5, ivQiyiguo5);
            loadAdImage(adList, 6, ivQiyiguo6);
            loadAdImage(adList, 7, ivQiyiguo7);
            loadAdImage(adList, 8, ivQiyiguo8);
            loadAdImage(adList, 9, ivQiyiguo9);
            loadAdImage(adList, 10, ivQiyiguo10);
        }
    }

    /**
     * The index check keeps a short list from throwing. default_img is passed as the placeholder
     * for the remote image.
     */
    private void loadAdImage(List<AdEntity> adList, int index, ImageView view) {
        if (index < adList.size()) {
            ImageLoader.getInstance().loadImageWithPlaceholder(context, adList.get(index).getImage(), R.mipmap.default_img, view);
        }
    }

    /**
     * Sends the slot with the uid and portalCode from the last loadAdList. Both callbacks ignore
     * the result, so a failed report changes nothing here.
     */
    private void reportAdClick(final String position) {
        DataManager.getInstance().reportPortalClick(uid, portalCode, position, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(JSONObject response, String errorMsg) {

            }
        });
    }

    @OnClick({R.id.item_qiyiguo0, R.id.item_qiyiguo1, R.id.item_qiyiguo2, R.id.item_qiyiguo3, R.id.item_qiyiguo4, R.id.item_qiyiguo5, R.id.item_qiyiguo6, R.id.item_qiyiguo7, R.id.item_qiyiguo8, R.id.item_qiyiguo9, R.id.item_qiyiguo10})
    public void onClick(View v) {
        // User info is read on every click, so a login completed in LoginActivity counts on the
        // next click without reloading the fragment.
        String userInfo = SpUtils.getString2(context, "user_info.cfg", "userInfo");
        final UserEntity userEntity = JsonUtils.fromJson2(userInfo, UserEntity.class);
        // Before any ads are loaded, a click neither opens login nor sends a report.
        if (!CommonUtils.isListNotEmpty(adList)) {
            return;
        }
        // When no token is held, a new one is requested. The response only updates qiyiToken
        // through its callback, and this click goes on with whatever the field holds when
        // playAdVideo runs.
        if (TextUtils.isEmpty(qiyiToken)) {
            fetchQiyiToken();
        }
        // Tile i plays adList entry i for a stored user or opens login otherwise, and either way
        // reports slot top-(i+1): item_qiyiguo3 reports top-4.
        switch (v.getId()) {
            case R.id.item_qiyiguo0:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(0);
                }
                reportAdClick("top-1");
                break;
            case R.id.item_qiyiguo1:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(1);
                }
                reportAdClick("top-2");
                break;
            case R.id.item_qiyiguo2:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(2);
                }
                reportAdClick("top-3");
                break;
            case R.id.item_qiyiguo3:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(3);
                }
                reportAdClick("top-4");
                break;
            case R.id.item_qiyiguo4:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(4);
                }
                reportAdClick("top-5");
                break;
            case R.id.item_qiyiguo5:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(5);
                }
                reportAdClick("top-6");
                break;
            case R.id.item_qiyiguo6:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(6);
                }
                reportAdClick("top-7");
                break;
            case R.id.item_qiyiguo7:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(7);
                }
                reportAdClick("top-8");
                break;
            case R.id.item_qiyiguo8:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(8);
                }
                reportAdClick("top-9");
                break;
            case R.id.item_qiyiguo9:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(9);
                }
                reportAdClick("top-10");
                break;
            case R.id.item_qiyiguo10:
                if (userEntity == null) {
                    gotoLogin();
                } else {
                    playAdVideo(10);
                }
                reportAdClick("top-11");
                break;
        }
    }

    /**
     * An index at or beyond adList.size() plays nothing.
     */
    private void playAdVideo(int index) {
        if (index >= adList.size()) {
            return;
        }
        AdEntity entity = adList.get(index);
        if (null != entity) {
            String url = entity.getUrl();
            Log.i(title, "url======" + url);
            // The token is handed to the plugin before every start, so the next playback uses a
            // token refreshed by onResume or onClick.
            AiqiyiManager.getInstance().setAccessToken(qiyiToken, context);
            AiqiyiManager.getInstance().startAqyForCommandPop(context, url, 1, 10);
        }
    }

    //奇异token
    private String qiyiToken;
    /**
     * 获取奇异的token
     */
    private void fetchQiyiToken() {
        // A failed request or a response without a body keeps the old token. A body without the
        // qiyiToken key sets the field to null.
        DataManager.getInstance().getQiyiToken(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject body = JSONUtils.getJSONObject(response, "body", null);
                if (null != body) {
                    qiyiToken = JSONUtils.getString(body, "qiyiToken", null);
                }
            }

            @Override
            public void onFailure(JSONObject response, String errorMsg) {

            }
        });
    }

    /**
     * The source extra marks the login as started from this screen.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("source", "qiyiguo");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
