/* Stand-in for LoadSir (not served): a small working replacement that shows state pages over a view, written from this app's callers. */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** One state page (loading, error, ...): its layout comes from onCreateView(). */
public abstract class Callback {

    private Context context;
    private View rootView;

    /** The layout resource of this page. */
    public abstract int onCreateView();

    /** Called when the page is tapped; true means the tap is handled here. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Sets the context the page is inflated with; done by LoadService. */
    public void attach(Context context) {
        this.context = context;
    }

    /** The inflated page, inflated on first use. */
    public View getRootView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null, false);
            // The returned boolean is ignored here; in LoadSir a false result passes the tap on to
            // the reload listener given at register.
            rootView.setOnClickListener(v -> onReloadEvent(this.context, v));
        }
        return rootView;
    }
}
