package com.app.waynet.oa.fragment;

/**
 * The approvals that the signed-in member has decided; otherwise the same as the waiting tab.
 */
public class OAPendingApproveFragment extends OAUnApproveFragment {

    public static OAPendingApproveFragment newInstance() {
        return new OAPendingApproveFragment();
    }

    @Override
    protected int listType() {
        return 1;
    }
}
