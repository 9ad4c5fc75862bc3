/* Stand-in for RxLifecycle 2.x components (the served one extends the old support Fragment): the base fragment class, here over androidx. */
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.Fragment;

/**
 * An empty body, unlike RxLifecycle's RxFragment, which provides lifecycle() and
 * bindToLifecycle().
 */
public abstract class RxFragment extends Fragment {
}
