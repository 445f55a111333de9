package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.support.v4.app.Fragment;

/**
 * Made by the search screen next to its other fragments, but never shown.
 */
public class SearchContentFragment extends Fragment {

    public static SearchContentFragment newInstance(String param1, String param2) {
        return new SearchContentFragment();
    }
}
