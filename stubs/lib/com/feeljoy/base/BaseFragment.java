// Stands in for the com.feeljoy fragment base: inflaterView gives the view, then its
// @ViewInject fields are bound and initView, initEvent and initData run.
package com.feeljoy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.feeljoy.annotation.view.Ioc;
import com.feeljoy.utils.ToastUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View mInitedView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ToastUtils.init(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        // A view the fragment kept and hands out again is already bound and set up.
        if (view != null && view != mInitedView) {
            mInitedView = view;
            Ioc.initInjectedView(this, view);
            initView(view);
            initEvent();
            initData();
        }
        return view;
    }

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView(View view) {
    }

    protected void initEvent() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls, boolean finishThis) {
        startActivity(new Intent(getActivity(), cls), finishThis);
    }

    public void startActivity(Intent intent, boolean finishThis) {
        startActivity(intent);
        if (finishThis && getActivity() != null) {
            getActivity().finish();
        }
    }
}
