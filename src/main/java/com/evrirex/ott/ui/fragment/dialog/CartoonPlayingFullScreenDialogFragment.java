/*
 * Shows a full-width panel at the bottom of the fullscreen cartoon player with three horizontal
 * lists: quality options, classes, and relevant items. Focusing one of the three header labels
 * shows its list, hides the other two and reports a user action to the PlayingListener. When the
 * view is created, it registers a ClassesListener on the CartoonPlayingManager singleton and then
 * asks it for classes, relevant items and playback. Each callback posts its view work through the
 * fragment's Handler, where it rebuilds an adapter or dismisses the dialog. Item clicks call back
 * into the manager to play an episode or change quality, and dismissal is passed on to the
 * listener.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.player.adapter.CartoonFullListAdapter;
import com.evrirex.ott.ui.activity.player.adapter.CartoonFullScreenRelevantListAdapter;
import com.evrirex.ott.ui.activity.player.adapter.ScreenQualityAdapter;
import com.evrirex.ott.ui.activity.player.callback.ClassesListener;
import com.evrirex.ott.ui.activity.player.callback.PlayingListener;
import com.evrirex.ott.ui.activity.player.CartoonPlayingManager;
import com.evrirex.ott.listener.ViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartoonPlayingFullScreenDialogFragment extends DialogFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_change_quality)
    TextViewWithTTF tvChangeQuality;
    @BindView(R.id.rv_cartoon_fullscreen_qualities)
    RecyclerViewTV rvCartoonFullscreenQualities;
    @BindView(R.id.tv_classes_list)
    TextViewWithTTF tvClassesList;
    @BindView(R.id.rv_cartoon_fullscreen_classes)
    RecyclerView rvCartoonFullscreenClasses;
    @BindView(R.id.tv_relevant_class_list)
    TextViewWithTTF tvRelevantClassList;
    @BindView(R.id.rv_cartoon_fullscreen_relevant)
    RecyclerViewTV rvCartoonFullscreenRelevant;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    /**
     * Labels for the quality list, filled in createQualityAdapter; a quality position indexes into
     * it, so every use checks the position against its size first.
     */
    private List<String> qualityTitles = new ArrayList<>();
    private CartoonFullListAdapter classesAdapter;
    private CartoonFullScreenRelevantListAdapter relevantAdapter;

    private ScreenQualityAdapter qualityAdapter;
    /**
     * Cast from getActivity in onViewCreated; showing this dialog from any other activity type
     * throws ClassCastException there.
     */
    private CartoonPlayingFullScreenActivity activity;
    /**
     * Only read by the initial play(-1, playing) request in onViewCreated, so setPlaying must be
     * called before the view is created to have any effect.
     */
    private boolean playing;
    /**
     * Optional host callbacks; every use checks it for null first.
     */
    private PlayingListener listener = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; the manager callbacks post
     * through it, so view changes run on that thread whichever thread calls them.
     */
    private Handler handler = new Handler();

    /**
     * The argument Bundle stays empty; the playing flag and the listener are passed through the
     * setters instead.
     */
    public static CartoonPlayingFullScreenDialogFragment newInstance() {
        Bundle args = new Bundle();
        CartoonPlayingFullScreenDialogFragment fragment = new CartoonPlayingFullScreenDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PlayingListener listener) {
        this.listener = listener;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.dialog_cartoon_fullscreen, container, false);
        // The @BindView fields stay null until this bind call.
        unbinder = ButterKnife.bind(this, thisView);
        return thisView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it goes in onCreate rather than
        // onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // dimAmount 0 keeps FLAG_DIM_BEHIND set but with no darkening, so the video stays fully
        // visible; MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity make a strip along
        // the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f;  // 去背景
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;    // 底边显示
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The classes list is a plain RecyclerView, so it skips the centred-selection setting that
        // the two RecyclerViewTV lists get.
        initList(rvCartoonFullscreenClasses);
        initTvList(rvCartoonFullscreenQualities);
        // Only the quality list gets its adapter now, because its items are fixed; the other two
        // lists get adapters when the manager callbacks deliver their data.
        rvCartoonFullscreenQualities.setAdapter(createQualityAdapter(rvCartoonFullscreenQualities));
        initTvList(rvCartoonFullscreenRelevant);

        activity = (CartoonPlayingFullScreenActivity) getActivity();

        // The three header listeners work as tabs: gaining focus shows that header's list and sets
        // the other two to GONE. Losing focus changes nothing.
        tvChangeQuality.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null) {
                        listener.onUserAction();
                    }
                    rvCartoonFullscreenQualities.setVisibility(View.VISIBLE);
                    rvCartoonFullscreenClasses.setVisibility(View.GONE);
                    rvCartoonFullscreenRelevant.setVisibility(View.GONE);
                }
            }
        });

        tvClassesList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null) {
                        listener.onUserAction();
                    }
                    rvCartoonFullscreenClasses.setVisibility(View.VISIBLE);
                    rvCartoonFullscreenQualities.setVisibility(View.GONE);
                    rvCartoonFullscreenRelevant.setVisibility(View.GONE);
                }
            }
        });

        tvRelevantClassList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (listener != null) {
                        listener.onUserAction();
                    }
                    rvCartoonFullscreenRelevant.setVisibility(View.VISIBLE);
                    rvCartoonFullscreenClasses.setVisibility(View.GONE);
                    rvCartoonFullscreenQualities.setVisibility(View.GONE);
                }

            }
        });

        // Registered before the three requests at the end of this method, so their results reach
        // these callbacks.
        CartoonPlayingManager.getInstance().setClassesListener(new ClassesListener() {
            @Override
            public void onClassesLoaded(List<Map<String, Object>> list) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null result hides the header with INVISIBLE, so it keeps its
                        // layout space. The relevant header uses GONE instead.
                        if (list == null || list.size() == 0) {
                            if (tvClassesList != null) {
                                tvClassesList.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (tvClassesList != null) {
                                tvClassesList.setVisibility(View.VISIBLE);
                            }
                            // After onDestroyView the bound fields are null, so a late callback
                            // leaves the list alone.
                            if (rvCartoonFullscreenClasses != null) {
                                // Each load builds a new adapter over the delivered list. The item
                                // listener below reads titles from that same list, so positions
                                // line up with the adapter's items.
                                classesAdapter = new CartoonFullListAdapter(getContext(), list);
                                rvCartoonFullscreenClasses.setAdapter(classesAdapter);
                                classesAdapter.notifyDataSetChanged();
                                classesAdapter.setItemListener(new ViewListener() {
                                    @Override
                                    public void onItemFocusChanged(View view, boolean isFocus, int position) {
                                        if (isFocus) {
                                            if (listener != null) {
                                                listener.onUserAction();
                                            }

                                            // The focused item's "title" entry goes with its
                                            // episode id to requestRelevant, so the relevant list
                                            // follows whichever class has focus.
                                            String title = (String) list.get(position).get("title");
                                            Log.i("CartoonPlayingFullScree", "onFocusChange: title=====" + title);
                                            CartoonPlayingManager.getInstance().requestRelevant(classesAdapter.getEpisodeId(position), title);

                                        }
                                    }

                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Clicks on a class pass true as the second play argument.
                                        // Clicks on a relevant item pass false.
                                        CartoonPlayingManager.getInstance().play(classesAdapter.getEpisodeId(position), true);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onVideoLoaded(Map<String, Object> data, String nextId) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the listener gets nextId, so onDismiss
                        // reaches the listener before onEpisodeChanged does.
                        dismiss();
                        if (listener != null) {
                            listener.onEpisodeChanged(nextId);
                        }
                    }
                });
            }

            @Override
            public void onQuestionsLoaded(List<Map<String, Object>> relevant, String potentialSongs) {
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rvCartoonFullscreenRelevant != null) {
                            // Only the header's visibility depends on the list being empty; the
                            // adapter is rebuilt with the delivered list either way.
                            if (relevant == null || relevant.size() == 0) {
                                tvRelevantClassList.setVisibility(View.GONE);
                            } else {
                                tvRelevantClassList.setVisibility(View.VISIBLE);
                            }

                            relevantAdapter = new CartoonFullScreenRelevantListAdapter(getContext(), relevant);
                            relevantAdapter.setItemListener(new ViewListener() {
                                @Override
                                public void onItemFocusChanged(View view, boolean isFocus, int position) {
                                    if (isFocus) {
                                        if (listener != null) {
                                            listener.onUserAction();
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(View view, int position) {
                                    CartoonPlayingManager.getInstance().play(relevantAdapter.getEpisodeId(position), false);
                                }
                            });
                            rvCartoonFullscreenRelevant.setAdapter(relevantAdapter);
                            // The episode title is set before notifyDataSetChanged, so the refresh
                            // shows it.
                            relevantAdapter.setEpisodeTitle(potentialSongs);
                            relevantAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onQualityChanged(final int pos) {
                if (handler == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvChangeQuality != null) {
                            // Example: pos 1 with the two labels sets the header to the second
                            // label, while pos 2 leaves the header text as it was. The dialog is
                            // dismissed in both cases once the view is still bound.
                            if (pos >= 0 && pos < qualityTitles.size()) {
                                tvChangeQuality.setText("画质 (" + qualityTitles.get(pos) + ")");
                            }
                            dismiss();

                        }
                    }
                });
            }
        });

        // The initial requests use -1 as the episode id, and the relevant request also passes an
        // empty title.
        CartoonPlayingManager.getInstance().requestClasses();
        CartoonPlayingManager.getInstance().requestRelevant(-1, "");
        CartoonPlayingManager.getInstance().play(-1, playing);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the framework's own dismiss handling runs.
        if (listener != null) {
            listener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    /**
     * Horizontal layout and centred selection. The list container itself is not focusable.
     */
    private void initTvList(RecyclerViewTV listTV) {
        listTV.setLayoutManager(createLayoutManager());
        listTV.setFocusable(false);
        listTV.setSelectedItemAtCentered(true);
    }

    private void initList(RecyclerView list) {
        list.setLayoutManager(createLayoutManager());
        list.setFocusable(false);
    }

    /**
     * Only the quality list id produces an adapter; any other id falls to default and returns
     * null.
     */
    private RecyclerView.Adapter createQualityAdapter(RecyclerViewTV listTV) {
        RecyclerView.Adapter adapter = null;
        switch (listTV.getId()) {
            case R.id.rv_cartoon_fullscreen_qualities:    // 画质列表
                qualityTitles.clear();
                qualityTitles.add("标清");
                qualityTitles.add("高清");
                qualityAdapter = new ScreenQualityAdapter(getContext(), qualityTitles);
                // Example: if getQuality returns 0, the header shows the first label before any
                // click; an index outside 0..1 leaves the layout's own text.
                int qualityPos = CartoonPlayingManager.getInstance().getQuality();
                if (qualityPos >= 0 && qualityPos < qualityTitles.size()) {
                    tvChangeQuality.setText("画质 (" + qualityTitles.get(qualityPos) + ")");
                }
                qualityAdapter.setItemListener(new ViewListener() {
                    @Override
                    public void onItemFocusChanged(View view, boolean isFocus, int position) {
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0 && position < qualityTitles.size()) {
                            // The header is updated at once on click. The manager's
                            // onQualityChanged callback then sets it again and dismisses the
                            // dialog.
                            tvChangeQuality.setText("画质 (" + qualityTitles.get(position) + ")");
                        }
                        CartoonPlayingManager.getInstance().setQuality(position);

                    }
                });
                adapter = qualityAdapter;
                break;

            default:
                break;
        }

        return adapter;
    }

    /**
     * A new manager per call, since a RecyclerView cannot share its LayoutManager with another
     * one.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManagerTV layoutManager = new LinearLayoutManagerTV(getContext());
        // 是否横向
        layoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
        return layoutManager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind runs after super.onDestroyView and sets the bound fields to null, which is why
        // the posted callbacks check views for null before using them.
        unbinder.unbind();
    }

}
