// Stand-in for androidx.fragment.app.FragmentManager: keeps the added fragments and brings each to its host's state.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHost;
    final Fragment mParent;
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<Runnable> mPending = new ArrayList<>();
    private int mHostState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        mHost = host;
        mParent = null;
    }

    /** Child manager of a fragment: its fragments live in the parent's view and follow the parent's state. */
    FragmentManager(Fragment parent) {
        mHost = null;
        mParent = parent;
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mHost : mHost;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(mAdded);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : mAdded) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public boolean executePendingTransactions() {
        boolean any = false;
        while (!mPending.isEmpty()) {
            mPending.remove(0).run();
            any = true;
        }
        return any;
    }

    void enqueue(Runnable ops, boolean now) {
        if (now) {
            executePendingTransactions();
            ops.run();
            return;
        }
        mPending.add(ops);
        new Handler(Looper.getMainLooper()).post(this::executePendingTransactions);
    }

    /**
     * Adding a fragment that is already in mAdded adds it a second time, where androidx throws
     * IllegalStateException.
     */
    void add(int containerId, Fragment fragment, String tag) {
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        fragment.mHost = host();
        fragment.mFragmentManager = this;
        mAdded.add(fragment);
        moveToState(fragment, mHostState);
    }

    void remove(Fragment fragment) {
        moveToState(fragment, Fragment.INITIALIZING);
        mAdded.remove(fragment);
        fragment.mHost = null;
    }

    void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mContainerId == containerId) {
                remove(f);
            }
        }
        add(containerId, fragment, tag);
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.mHidden == hidden) {
            return;
        }
        fragment.mHidden = hidden;
        if (fragment.mView != null) {
            fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        fragment.onHiddenChanged(hidden);
    }

    void dispatchState(int state) {
        mHostState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.onAttach(host());
                    // Saved state is never kept, so onCreate, onCreateView, onViewCreated and
                    // onActivityCreated always get a null Bundle, unlike androidx, which passes
                    // restored state.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = f.mContainerId == 0 ? null : mParent != null
                            ? (mParent.mView != null ? (ViewGroup) mParent.mView.findViewById(f.mContainerId) : null)
                            : (ViewGroup) mHost.findViewById(f.mContainerId);
                    View view = f.onCreateView(LayoutInflater.from(host()), container, null);
                    f.mView = view;
                    if (view != null) {
                        if (container != null) {
                            container.addView(view);
                        }
                        if (f.mHidden) {
                            view.setVisibility(View.GONE);
                        }
                        f.onViewCreated(view, null);
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState);
            }
        }
        while (f.mState > target) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.onDetach();
                    break;
                default:
                    break;
            }
            f.mState--;
        }
    }
}
