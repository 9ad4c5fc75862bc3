/* Stand-in for LoadSir (not served): a small working replacement that shows state pages over a view, written from this app's callers. */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

/**
 * Wraps views so state pages can be shown over them. Each LoadService creates its own page of a
 * Callback class (no-argument constructor) when first used, so addCallback(...) is optional here;
 * setDefaultCallback(...) names the page shown right after register().
 */
public class LoadSir {

    private static volatile LoadSir defaultLoadSir;

    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        if (defaultLoadSir == null) {
            synchronized (LoadSir.class) {
                if (defaultLoadSir == null) {
                    defaultLoadSir = new Builder().build();
                }
            }
        }
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** Puts the target inside a new frame in its place and shows the default callback, if any. */
    public LoadService<Object> register(View target) {
        return new LoadService<>(target, defaultCallback);
    }

    public static class Builder {

        private Class<? extends Callback> defaultCallback;

        /**
         * The instance is ignored and pages are built from its class alone, so fields set on it
         * beforehand are lost; LoadSir keeps a copy of the instance for each registered view.
         */
        public Builder addCallback(Callback callback) {
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this set-up the one getDefault() returns. */
        public void commit() {
            defaultLoadSir = build();
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
