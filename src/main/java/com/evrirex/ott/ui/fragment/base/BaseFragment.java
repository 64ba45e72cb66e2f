/*
 * Drives page loading from two signals, the view being created and the user-visible hint, and both
 * are funnelled into prepare(). Whichever of onViewCreated and setUserVisibleHint(true) comes
 * second triggers initData(). loadData() runs only the first time per view, because loaded is
 * reset in onDestroyView. ButterKnife bindings live from onCreateView to onDestroyView.
 */
package com.evrirex.ott.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's pages. onCreateView inflates getLayoutId, binds it, then calls initView(view) and
 * initListener(). Once the view exists and the page is shown, initData() runs (each time it is shown)
 * and loadData() the first time. Pages that take EventBus events register themselves.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    /**
     * getClass() is the runtime class, so TAG is the subclass's simple name; the fields below copy
     * it because field initializers run in order.
     */
    protected String TAG = getClass().getSimpleName();
    protected String tag = TAG;
    protected String tagName = TAG;
    protected String tabName = TAG;
    protected String pageName = TAG;
    protected String title = TAG;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private boolean viewCreated;
    private boolean loaded;

    /**
     * Subclasses must override this with a layout resource, since onCreateView inflates whatever
     * it returns.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView, so subclasses can already use their bound fields there.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        prepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepare();
    }

    private void prepare() {
        // getUserVisibleHint() is true by default, so a fragment outside a pager loads as soon as
        // its view exists. A hint set before the view exists does nothing until onViewCreated.
        if (viewCreated && getUserVisibleHint()) {
            initData();
            if (!loaded) {
                loaded = true;
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting loaded means a view that is destroyed and rebuilt, for example when a pager
        // drops and recreates the page, loads its content again.
        loaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected String getLogTag() {
        return TAG;
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    /** Reads what the page needs before loading (the uid); runs each time the page is shown. */
    protected void initData() {
    }

    /** Loads the page's content, once per view. */
    protected void loadData() {
    }

    /** Runs r on the main thread (network callbacks arrive on a worker thread). */
    protected void runOnUiThread(Runnable r) {
        // Always posts, even when already on the main thread, so r runs after the current work
        // rather than inline.
        uiHandler.post(r);
    }
}
