/* Stand-in for LoadSir (not served): a small working replacement that shows state pages over a view, written from this app's callers. */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame around one target view. showCallback(type) shows that page over the target (which is
 * hidden meanwhile); showSuccess() shows the target again.
 */
public class LoadService<T> {

    private final Context context;
    private final View target;
    private final FrameLayout loadLayout;
    private final Map<Class<? extends Callback>, Callback> pages = new HashMap<>();

    LoadService(View target, Class<? extends Callback> defaultCallback) {
        this.target = target;
        context = target.getContext();
        loadLayout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    private Callback page(Class<? extends Callback> type) {
        Callback callback = pages.get(type);
        if (callback == null) {
            try {
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + type.getName(), e);
            }
            callback.attach(context);
            pages.put(type, callback);
        }
        return callback;
    }

    /** Hands the page's view to the transport, e.g. to bind its buttons. */
    public LoadService<T> setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(context, page(type).getRootView());
        return this;
    }

    public void showCallback(Class<? extends Callback> type) {
        View shown = page(type).getRootView();
        if (shown.getParent() == null) {
            loadLayout.addView(shown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (Callback callback : pages.values()) {
            View view = callback.getRootView();
            if (view != shown && view.getParent() == loadLayout) {
                view.setVisibility(View.GONE);
            }
        }
        shown.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        for (Callback callback : pages.values()) {
            View view = callback.getRootView();
            if (view.getParent() == loadLayout) {
                view.setVisibility(View.GONE);
            }
        }
        target.setVisibility(View.VISIBLE);
    }

    /** The frame that took the target's place; add it yourself when the target had no parent. */
    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
