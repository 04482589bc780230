// Stand-in for FragNav's com.ncapdevi.fragnav.FragNavController (not served here): one stack of
// fragments per tab on the support FragmentManager, written from the callers in NavigationActivity.
package com.ncapdevi.fragnav;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one Stack of fragments per tab and drives the support FragmentManager so that only the top
 * of the current tab is attached. Pushing detaches the old top and adds the new one. Switching
 * tabs detaches the current top and attaches the new tab's top, or first gets its root from
 * RootFragmentListener. Each change is one transaction with the chosen transition, committed with
 * commitNow. onSaveInstanceState writes the tab and stack contents so the constructor can rebuild
 * the stacks from a saved Bundle.
 */
public class FragNavController {

    private static final String KEY_CURRENT_TAB = "fragnav_current_tab";
    private static final String KEY_STACK_SIZE = "fragnav_stack_size_";
    private static final String KEY_FRAGMENT = "fragnav_fragment_";

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final RootFragmentListener mRootFragmentListener;
    private final List<Stack<Fragment>> mStacks;
    private int mCurrentTab;
    private int mTransitionMode = FragmentTransaction.TRANSIT_NONE;

    public FragNavController(Bundle savedInstanceState, FragmentManager fragmentManager, @IdRes int containerId,
                             RootFragmentListener rootFragmentListener, int numberOfTabs, int startingIndex) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mRootFragmentListener = rootFragmentListener;
        mStacks = new ArrayList<>(numberOfTabs);
        for (int i = 0; i < numberOfTabs; i++) {
            mStacks.add(new Stack<Fragment>());
        }

        // The FragmentManager has already restored the fragments themselves, each still attached
        // or detached as it was saved; only the stacks are rebuilt here.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_TAB)) {
            mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB);
            for (int i = 0; i < numberOfTabs; i++) {
                int size = savedInstanceState.getInt(KEY_STACK_SIZE + i);
                for (int j = 0; j < size; j++) {
                    mStacks.get(i).push(mFragmentManager.getFragment(savedInstanceState, KEY_FRAGMENT + i + "_" + j));
                }
            }
        } else {
            mCurrentTab = startingIndex;
            FragmentTransaction transaction = beginTransaction();
            showTop(transaction);
            transaction.commitNow();
        }
    }

    public void setTransitionMode(int transitionMode) {
        mTransitionMode = transitionMode;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
        for (int i = 0; i < mStacks.size(); i++) {
            Stack<Fragment> stack = mStacks.get(i);
            outState.putInt(KEY_STACK_SIZE + i, stack.size());
            for (int j = 0; j < stack.size(); j++) {
                mFragmentManager.putFragment(outState, KEY_FRAGMENT + i + "_" + j, stack.get(j));
            }
        }
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = beginTransaction();
        transaction.detach(getCurrentFrag());
        mStacks.get(mCurrentTab).push(fragment);
        transaction.add(mContainerId, fragment);
        transaction.commitNow();
    }

    public void popFragment() {
        FragmentTransaction transaction = beginTransaction();
        transaction.remove(mStacks.get(mCurrentTab).pop());
        showTop(transaction);
        transaction.commitNow();
    }

    public Fragment getCurrentFrag() {
        return mStacks.get(mCurrentTab).peek();
    }

    public int getCurrentStackIndex() {
        return mCurrentTab;
    }

    public boolean isRootFragment() {
        return mStacks.get(mCurrentTab).size() == 1;
    }

    public void clearStack() {
        Stack<Fragment> stack = mStacks.get(mCurrentTab);
        FragmentTransaction transaction = beginTransaction();
        while (stack.size() > 1) {
            transaction.remove(stack.pop());
        }
        showTop(transaction);
        transaction.commitNow();
    }

    public void switchTab(int index) {
        FragmentTransaction transaction = beginTransaction();
        transaction.detach(getCurrentFrag());
        mCurrentTab = index;
        showTop(transaction);
        transaction.commitNow();
    }

    private FragmentTransaction beginTransaction() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setTransition(mTransitionMode);
        return transaction;
    }

    // Shows the top of the current tab's stack, asking the listener for the root the first time the
    // tab is shown.
    private void showTop(FragmentTransaction transaction) {
        Stack<Fragment> stack = mStacks.get(mCurrentTab);
        if (stack.isEmpty()) {
            Fragment root = mRootFragmentListener.getRootFragment(mCurrentTab);
            stack.push(root);
            transaction.add(mContainerId, root);
        } else {
            transaction.attach(stack.peek());
        }
    }

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }
}
