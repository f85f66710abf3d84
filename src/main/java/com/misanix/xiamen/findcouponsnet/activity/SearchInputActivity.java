/*
 * Places SouQuanFragmentV2 under a title bar with a back icon.
 */
package com.misanix.xiamen.findcouponsnet.activity;

import android.os.Bundle;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.fragment.SouQuanFragmentV2;

/**
 * Opened from the home page's search bar. Its content is the search tab's own fragment, so both
 * places search the same way.
 */
public class SearchInputActivity extends BaseActivity {

    @Override
    public String setTitle() {
        return "搜索";
    }

    @Override
    public int setIcon() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);
        // The fragment is added only on a first create; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_input_container, SouQuanFragmentV2.newInstance()).commit();
        }
    }
}
