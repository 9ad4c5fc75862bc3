/* Stand-in for LoadSir (not served): a small working replacement that shows state pages over a view, written from this app's callers. */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

/** Lets the caller reach into a state page's views, e.g. to bind a retry button. */
public interface Transport {

    void order(Context context, View view);
}
