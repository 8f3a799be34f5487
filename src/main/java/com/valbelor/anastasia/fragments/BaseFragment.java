package com.valbelor.anastasia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.BaseActivity;

/**
 * Common base for the tab fragments. It inflates the layout the subclass names and reaches the
 * action bar of the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host's search button, set by initActionBar().
     */
    public RelativeLayout search;
    /**
     * The host's SessionManager, set when the fragment is attached.
     */
    public SessionManager sessionManager;

    protected abstract int getContentResId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sessionManager = getBaseActivity().sessionManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentResId(), container, false);
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void initActionBar() {
        getBaseActivity().initActionBar();
        search = getBaseActivity().search;
    }

    public void setActionBarTitle(String title) {
        getBaseActivity().setActionBarTitle(title);
    }

    public void setActionBarTitle(@StringRes int resId) {
        getBaseActivity().setActionBarTitle(resId);
    }

    public void setVisibilityBackButton(int visibility) {
        getBaseActivity().setVisibilityBackButton(visibility);
    }

    public void setVisibilitySearchButton(int visibility) {
        getBaseActivity().setVisibilitySearchButton(visibility);
    }
}
