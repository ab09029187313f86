/*
 * Chooses which FragmentManager a fragment should use for fragments it hosts.
 */
package com.galdenor.store.utils;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class HomeUtil {



    public static FragmentManager getFragmentManagerInFragment(Fragment fragment){
        // From API 17 the child manager is used; on older releases the fragment's own manager is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return fragment.getChildFragmentManager();
        }
        return fragment.getFragmentManager();
    }


}
