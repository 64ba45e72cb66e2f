/*
 * Shows the detail page of an interaction course that the viewer has not bought yet, and sends
 * them on to purchase. registerDataManager starts four independent requests (course detail,
 * recommendations, order status, advert), and each callback fills its own part of the screen on
 * the UI thread. The intent extras courseId, code and general, plus buyer and product taken from
 * the responses, are shared state that the click handlers later forward to CartoonFeeActivity. A
 * "paySuccess" event or a matching fee-screen result replaces this screen with
 * InteractionAfterDetailActivity for the same course. Adding or removing a favorite swaps two icon
 * views and moves focus between them through a delayed Handler message.
 */
package com.evrirex.ott.ui.activity.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;
import com.ralveria.xesdatamanager.utils.JSONUtils;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.entity.ad.AdEntity;
import com.evrirex.ott.entity.detail.CourseEntity;
import com.evrirex.ott.entity.detail.LessonsEntity;
import com.evrirex.ott.entity.detail.TeacherEntity;
import com.evrirex.ott.entity.recommend.RecommendEntity;
import com.evrirex.ott.entity.recommend.RecommendEntityX;
import com.evrirex.ott.event.StringHolder;
import com.evrirex.ott.event.TwoPartParams;
import com.evrirex.ott.util.CommonUtils;
import com.evrirex.ott.util.ImageLoader;
import com.evrirex.ott.util.JsonUtils;
import com.evrirex.ott.util.SpUtils;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.base.BaseActivity;
import com.evrirex.ott.ui.activity.detail.adapter.LessonOutlineBuyAdapter;
import com.evrirex.ott.ui.activity.detail.adapter.RecommendAdapter;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.view.dialog.DialogHelper;
import com.evrirex.ott.view.recyclerview.RecyclerViewInteractionTV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InteractionBeforeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_interaction_money)
    TextViewWithTTF tvInteractionMoney;
    @BindView(R.id.tv_interaction_text)
    TextView tvInteractionText;
    @BindView(R.id.item_interaction_buy)
    ReflectItemView itemInteractionBuy;
    @BindView(R.id.ll_interaction_buy)
    LinearMainLayout llInteractionBuy;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.tv_interaction_class_name)
    TextView tvInteractionClassName;
    @BindView(R.id.tv_interaction_type)
    TextView tvInteractionType;
    @BindView(R.id.tv_interaction_class_intro)
    TextView tvInteractionClassIntro;
    @BindView(R.id.tv_interaction_more)
    TextViewWithTTF tvInteractionMore;

    private TeacherEntity teacher;
    @BindView(R.id.tv_interaction_viewers_num)
    TextView tvInteractionViewersNum;
    @BindView(R.id.tv_interaction_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.iv_interaction_collect)
    ImageView ivInteractionCollect;
    @BindView(R.id.rv_interaction_outline_list)
    RecyclerViewInteractionTV rvInteractionOutlineList;
    @BindView(R.id.rv_interaction_relevant_classes)
    RecyclerViewTV rvInteractionRelevantClasses;

    /**
     * Backing list of lessonAdapter. It is only appended to inside a UI-thread runnable, right
     * before the adapter is notified.
     */
    private List<LessonsEntity> lessons = new ArrayList<>();
    /**
     * Backing list of recommendAdapter. The relevant-classes click listener reads it by position,
     * so it must match what the adapter shows.
     */
    private List<RecommendEntityX> recommends = new ArrayList<>();
    private LessonOutlineBuyAdapter lessonAdapter;
    private RecommendAdapter recommendAdapter;

    @BindView(R.id.iv_interaction_detail_full_screen)
    ImageView ivInteractionDetailFullScreen;

    /**
     * Read from the "id" extra, defaulting to 0. It is used for every request and is passed on to
     * the fee and after-purchase screens.
     */
    private int courseId;
    /**
     * Stays null until the detail body parses. The "more" click serializes it through toJsonSafe
     * even while it is still null.
     */
    private CourseEntity course;
    @BindView(R.id.iv_interaction_detail_)
    ImageView ivInteractionDetail;
    @BindView(R.id.iv_interaction_collected)
    ImageView ivInteractionCollected;
    @BindView(R.id.tv_interaction_detail_open_time)
    TextView tvInteractionDetailOpenTime;
    @BindView(R.id.item_player_buy)
    ReflectItemView itemPlayerBuy;
    @BindView(R.id.tv_interaction_detail)
    TextView tvInteractionDetail;
    @BindView(R.id.iv_interaction_detail_adv)
    ImageView ivInteractionDetailAdv;
    /**
     * Taken from the advert's "activity-1" entry. It is null until loadAdvert succeeds and is
     * passed as is to the fee screen opened for a result.
     */
    private String product;
    /**
     * "1" makes the advert click show a toast instead of opening the fee screen. It is set from
     * the course detail, or forced to "1" by a pay result of 1.
     */
    private String buyer;
    /**
     * code and general come from the "code" and "genral" extras and are forwarded under the same
     * keys by openFeeActivity.
     */
    private String code;
    private String general;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_before_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Posted 410 ms later on the main looper, so the player buy item takes focus after
        // initData has finished setting up the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                itemPlayerBuy.requestFocus();
                itemPlayerBuy.requestFocusFromTouch();
            }
        }, 410);
        setEffectParams(R.drawable.exit_focus,15,15,15,15);
        // Both lists go through the same helper. The view id decides the column count and which
        // adapter field is filled.
        initRecyclerView(rvInteractionOutlineList);
        initRecyclerView(rvInteractionRelevantClasses);

        rvInteractionOutlineList.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Every lesson opens the fee screen, whatever position was clicked.
                openFeeActivity();
            }
        });
        rvInteractionRelevantClasses.setOnItemClickListener(new RecyclerViewTV.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
                // Routing example: type 4 with valid 0 opens another before-purchase detail, and
                // type 4 with any other valid opens the after-purchase detail. Type 2 opens the
                // cartoon detail, which also receives valid. Any other type is ignored.
                RecommendEntityX entity = recommends.get(position);
                if (entity != null) {
                    int type = entity.getType();
                    int valid =  entity.getValid();
                    if (type == 4) {
                        if (valid == 0) {
                            Intent intent = new Intent(activity, InteractionBeforeDetailActivity.class);
                            intent.putExtra("id", entity.getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, InteractionAfterDetailActivity.class);
                            intent.putExtra("id", entity.getId());
                            startActivity(intent);
                        }
                    } else if (type == 2) {
                        Intent intent = new Intent(activity, CartoonDetailActivity.class);
                        intent.putExtra("valid", valid);
                        intent.putExtra("id", entity.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Default label, shown until loadOrderStatus answers or when it returns an unknown mark.
        tvOrderStatus.setText("未订购");
    }


    private void initRecyclerView(RecyclerViewTV recyclerViewTV) {
        // Item animations are off. The list container itself is not focusable, so focus moves
        // among its item views.
        recyclerViewTV.setItemAnimator(null);
        recyclerViewTV.setLayoutManager(createLayoutManager(recyclerViewTV));
        recyclerViewTV.setFocusable(false);
        recyclerViewTV.setSelectedItemAtCentered(true);
        // createAdapter also stores the typed adapter in lessonAdapter or recommendAdapter, which
        // the load callbacks later notify. Those callbacks depend on this having run.
        RecyclerView.Adapter adapter = createAdapter(recyclerViewTV);
        recyclerViewTV.setAdapter(adapter);
    }

    private RecyclerView.Adapter createAdapter(RecyclerViewTV recyclerViewTV) {
        RecyclerView.Adapter adapter = null;
        // Only the two known list ids produce an adapter. Any other id returns null.
        switch (recyclerViewTV.getId()) {
            case R.id.rv_interaction_outline_list:
                lessonAdapter = new LessonOutlineBuyAdapter(this,lessons);
                lessonAdapter.setHasStableIds(true);
                adapter = lessonAdapter;
                break;
            case R.id.rv_interaction_relevant_classes:
                recommendAdapter = new RecommendAdapter(this, recommends);
                recommendAdapter.setHasStableIds(true);
                adapter = recommendAdapter;
                break;
        }
        return adapter;
    }

    private RecyclerView.LayoutManager createLayoutManager(RecyclerViewTV recyclerViewTV) {
        RecyclerView.LayoutManager layoutManager = null;
        switch (recyclerViewTV.getId()) {
            case R.id.rv_interaction_outline_list:
                // Six columns, laid out vertically. For example, 14 lessons fill rows of 6, 6 and
                // 2.
                GridLayoutManagerTV gridLayoutManagerTV = new GridLayoutManagerTV(this, 6);
                gridLayoutManagerTV.setOrientation(GridLayoutManagerTV.VERTICAL);
                layoutManager = gridLayoutManagerTV;
                break;
            case R.id.rv_interaction_relevant_classes:
                // Four columns. For example, 8 recommendations fill two full rows.
                GridLayoutManagerTV gridLayoutManagerTV2 = new GridLayoutManagerTV(this, 4);
                gridLayoutManagerTV2.setOrientation(GridLayoutManagerTV.VERTICAL);
                layoutManager = gridLayoutManagerTV2;
                break;
        }
        return layoutManager;
    }


    @Override
    protected void registerDataManager() {
        // A missing id becomes 0, and that value is still sent to all four requests below.
        courseId = getIntent().getIntExtra("id", 0);
        code = getIntent().getStringExtra("code");
        general = getIntent().getStringExtra("genral");
        // The requests are not chained, so their callbacks can arrive in any order. Each one
        // touches only its own views and fields.
        loadCourse(courseId);
        loadRecommends(courseId);
        loadOrderStatus(courseId);
        loadAdvert();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks for body."activity-1". If it parses, product is set on the callback thread and the
     * image is loaded on the UI thread. On failure, only the DialogHelper loading dialog is
     * dismissed.
     */
    private void loadAdvert() {
        DataManager.getInstance().requestPortal("activity", "", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                if (resp != null) {
                    JSONObject response = JSONUtils.getJSONObject(resp, "body", null);
                    JSONObject object = JSONUtils.getJSONObject(response, "activity-1", null);
                    if(object != null) {
                        final AdEntity adEntity = JsonUtils.fromJson2(object.toString(), AdEntity.class);
                        if(adEntity != null) {
                            product = adEntity.getProduct();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.getInstance().loadImageWithPlaceholder(activity,adEntity.getImage(),R.mipmap.default_img,ivInteractionDetailAdv);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {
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
     * Failure is routed to the same handler because the failure response can still carry an
     * "error" code that showOrderStatus checks.
     */
    private void loadOrderStatus(int id) {
        DataManager.getInstance().checkAccess(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                showOrderStatus(resp);
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {
                showOrderStatus(resp);
            }
        });
    }

    /**
     * With a body, orderMark "0", "1" or "2" picks one of three labels, and any other value leaves
     * the label unchanged. Without a body, only error "-2" resets the label to not ordered. A null
     * response changes nothing.
     */
    private void showOrderStatus(JSONObject resp) {
        if (resp != null) {
            JSONObject body = JSONUtils.getJSONObject(resp, "body", null);
            final String error = JSONUtils.getString(resp, "error", null);
            if (body != null) {
                String respJson = body.toString();
                // orderMark is read from the body's JSON string rather than from the object
                // itself.
                final String orderMark = JSONUtils.getString(respJson, "orderMark", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.isValidString(orderMark)) {
                            if (orderMark.equals("0")) {
                                tvOrderStatus.setText("未订购");
                            } else if (orderMark.equals("1")) {
                                tvOrderStatus.setText("已订购");
                            } else if (orderMark.equals("2")) {
                                tvOrderStatus.setText("待续费");
                            }
                        }
                    }
                });
            } else {
                if (CommonUtils.isValidString(error) && error.equals("-2")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvOrderStatus.setText("未订购");
                        }
                    });
                }
            }
        }
    }


    /**
     * The loading dialog is dismissed once the request answers, whether or not the body is usable.
     * The course details are shown whenever the body parses; lessons are listed when it has any.
     */
    private void loadCourse(int id) {
        // Both callbacks dismiss this dialog, so it closes whatever the response contains.
        showLoadingDialog();
        DataManager.getInstance().requestCourseDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject body = JSONUtils.getJSONObject(resp, "body", null);
                if (body != null) {
                    // Assigned on the callback thread. The runnable posted below reads this field
                    // later, on the UI thread.
                    course = JsonUtils.fromJson2(body.toString(), CourseEntity.class);
                    if (course != null) {
                        buyer = course.getBuyer();
                        teacher = course.getTeacher();
                        final List<LessonsEntity> s = course.getLessons();
                        if (s != null && s.size() > 0) {
                            // Requests program detail for the first lesson only.
                            loadVideoUrl(s.get(0).getId());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Lessons are appended on the UI thread, right before
                                    // notifyDataSetChanged.
                                    lessons.addAll(s);
                                    lessonAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
                // Posted after the lesson runnable, so the UI thread fills the lessons before it
                // shows the course. It runs even when the body or the course is null, and in that
                // case showCourse does nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showCourse(course);
                    }
                });
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    private void showCourse(CourseEntity course) {
        if (course != null) {
            // Appending "" turns the class title into text even when it is not a String or is
            // null.
            tvInteractionDetailOpenTime.setText(course.getClassTitle() + "");
            tvInteractionClassName.setText(course.getTitle());
            tvInteractionType.setText(course.getTags());
            tvInteractionClassIntro.setText(course.getDescription());
            tvInteractionMoney.setText(CommonUtils.formatFenToYuan(course.getQuote()));
            tvInteractionViewersNum.setText(course.getPlayerNum() + "人观看");
            // favorite 0 shows the collect icon and any other value shows the collected icon.
            // Exactly one of the two is ever visible.
            if (course.getFavorite() == 0) {
                ivInteractionCollect.setVisibility(View.VISIBLE);
                ivInteractionCollected.setVisibility(View.GONE);
            } else {
                ivInteractionCollect.setVisibility(View.GONE);
                ivInteractionCollected.setVisibility(View.VISIBLE);

            }
        }
    }

    private void loadRecommends(int id) {
        DataManager.getInstance().getRecommends("course", id, 8, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                final JSONObject body = JSONUtils.getJSONObject(resp, "body", null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body is parsed on the UI thread. An empty or missing list leaves the
                        // grid untouched. Otherwise the items are appended after any existing
                        // ones.
                        if (body != null) {
                            RecommendEntity recommendEntity = JsonUtils.fromJson2(body.toString(), RecommendEntity.class);
                            if (recommendEntity != null) {
                                List<RecommendEntityX> recommends = recommendEntity.getList();
                                if (recommends != null && recommends.size() > 0) {
                                    // The qualified name is needed because the local recommends
                                    // shadows the field.
                                    InteractionBeforeDetailActivity.this.recommends.addAll(recommends);
                                    recommendAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {

            }
        });
    }

    private void loadVideoUrl(int id) {
        DataManager.getInstance().getProgramDetail(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                JSONObject body = JSONUtils.getJSONObject(resp, "body", null);
                if (body != null) {
                    // Reads the LD and SD entries of the program body, with "" as the default when
                    // an entry is absent.
                    String LD = JSONUtils.getString(body.toString(), "LD", "");
                    String SD = JSONUtils.getString(body.toString(), "SD", "");
                }
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {

            }
        });
    }

    /**
     * The price and caption texts take their selected state from whether the buy item has focus.
     */
    @OnFocusChange(R.id.item_interaction_buy)
    public void focus(View v, boolean isFocus){
        switch (v.getId()){
            case R.id.item_interaction_buy:
                tvInteractionMoney.setSelected(isFocus);
                tvInteractionText.setSelected(isFocus);
                break;
        }
    }

    @OnClick({R.id.item_interaction_buy, R.id.iv_interaction_collect, R.id.iv_interaction_detail_full_screen,
            R.id.tv_interaction_more,R.id.iv_interaction_collected,R.id.item_interaction_adv,R.id.item_player_buy})
    public void click(View v) {
        // Read once per click. Only the two favorite buttons check it: an invalid value sends the
        // user to LoginActivity with source "detail" instead of calling the server.
        final String userinfo = SpUtils.getString2(activity,"user_info.cfg", "userInfo");
        switch (v.getId()) {
            case R.id.item_interaction_adv:
                // buyer "1" shows a toast saying the user has already joined. Otherwise the fee
                // screen opens for a result with request code 10002, which onActivityResult
                // handles.
                if(TextUtils.equals(buyer,"1")){
                    Toast.makeText(activity,"您已参加此活动，有新活动再来吧",Toast.LENGTH_LONG).show();
                }else{
                    openFeeActivityForResult(product);
                }
                break;
            case R.id.item_player_buy:
                openFeeActivity();
                break;
            case R.id.item_interaction_buy:
                openFeeActivity();
                break;
            case R.id.iv_interaction_collected:
                if(CommonUtils.isValidString(userinfo)){
                    removeFavorite(courseId);
                }else{
                    Intent intent = new Intent(InteractionBeforeDetailActivity.this, LoginActivity.class);
                    intent.putExtra("source", "detail");
                    startActivity(intent);
                }
                break;
            case R.id.iv_interaction_collect:
                if(CommonUtils.isValidString(userinfo)){
                    addFavorite(courseId);
                }else{
                    Intent intent = new Intent(InteractionBeforeDetailActivity.this, LoginActivity.class);
                    intent.putExtra("source", "detail");
                    startActivity(intent);
                }
                break;
            case R.id.iv_interaction_detail_full_screen:
                showToast("下单后可全屏播放视频呦~~~");
                break;
            // The course travels to the intro screen as a JSON string under "course".
            case R.id.tv_interaction_more:
                Intent intent = new Intent(this, ClassesDetailIntroActivity.class);
                intent.putExtra("course", JsonUtils.toJsonSafe(course));
                startActivity(intent);
                break;
        }
    }

    private void openFeeActivityForResult(String product) {
        Intent intent = new Intent(InteractionBeforeDetailActivity.this, CartoonFeeActivity.class);
        intent.putExtra("product",product);
        startActivityForResult(intent, 10002);
    }


    /**
     * On success the icons swap and focus moves to the collected icon 10 ms later, after its
     * visibility change. A "refresh" StringHolder is then posted for other subscribers. A failure
     * leaves the icons as they are.
     */
    private void addFavorite(int id) {
        DataManager.getInstance().addFavorite(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivInteractionCollect.setVisibility(View.GONE);
                        ivInteractionCollected.setVisibility(View.VISIBLE);
                        sendFocusMessage(10,1);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {

            }
        });
    }

    // arg2 == 0 focuses the collect button, anything else the collected one
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 0) {
                ivInteractionCollect.requestFocus();
                ivInteractionCollect.requestFocusFromTouch();
            } else {
                ivInteractionCollected.requestFocus();
                ivInteractionCollected.requestFocusFromTouch();
            }
        }
    };
    /**
     * time is the delay in milliseconds and uncollect goes into arg2. For example, (10, 1) focuses
     * the collected icon after 10 ms, and (10, 0) focuses the collect icon.
     */
    public void sendFocusMessage(int time,
                                 int uncollect) {
        Message msg = handler.obtainMessage();
        msg.arg2 = uncollect;
        handler.sendMessageDelayed(msg, time);
    }



    /**
     * Mirrors addFavorite: the collect icon returns, focus goes back to it through arg2 = 0, and
     * "refresh" is posted. A failure leaves the icons as they are.
     */
    private void removeFavorite(int id) {
        DataManager.getInstance().removeFavorite(id, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivInteractionCollect.setVisibility(View.VISIBLE);
                        ivInteractionCollected.setVisibility(View.GONE);
                        sendFocusMessage(10,0);
                        EventBus.getDefault().post(new StringHolder("refresh"));
                    }
                });
            }

            @Override
            public void onFailure(JSONObject resp, String errorMsg) {

            }
        });
    }

    /**
     * Started without a result. This screen learns of a completed payment only through
     * onMessageEvent. The "from" extra tells the fee screen which detail page opened it.
     */
    private void openFeeActivity() {
        Intent intent = new Intent(this, CartoonFeeActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("code", code);
        intent.putExtra("genral",general);
        intent.putExtra("from", "interactionBefore");
        startActivity(intent);
    }

    /**
     * Delivered on the main thread while this screen is registered, from initData until onDestroy.
     * Only primary "paySuccess" acts: it opens the after-purchase detail for courseId and finishes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TwoPartParams event) {
        if ("paySuccess".equals(event.getPrimary())) {
            Intent intent = new Intent(activity, InteractionAfterDetailActivity.class);
            intent.putExtra("id",courseId);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery, so no event reaches this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002 is the code that openFeeActivityForResult uses. A missing extra defaults to -1,
        // which matches neither check. payresult 1 marks the user as a buyer, and
        // gotoInteractionAfter 2 switches to the after-purchase detail and finishes this screen.
        // Either check can act without the other.
        switch (requestCode) {
            case 10002:
                if(data != null) {
                    int payResult = data.getIntExtra("payresult", -1);
                    int gotoInteractionAfter = data.getIntExtra("gotoInteractionAfter", -1);
                    if(payResult == 1){
                        buyer = "1";
                    }
                    if(gotoInteractionAfter == 2){
                        Intent intent = new Intent(activity, InteractionAfterDetailActivity.class);
                        intent.putExtra("id",courseId);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
