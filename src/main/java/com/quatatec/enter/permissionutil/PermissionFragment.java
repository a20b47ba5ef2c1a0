package com.quatatec.enter.permissionutil;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The headless fragment PermissionUtil keeps on an activity (one per activity, found by tag); it is
 * retained over configuration changes.
 */
public class PermissionFragment extends Fragment {

    public PermissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
