/*
 * Runs the coupon search page: it asks for hot-search words once when the view is built, shows
 * them as tappable words, and turns a typed or tapped word into a child result fragment. The
 * keyword is kept in a field, so that SearchTaobaoFragment searches the same word when
 * SearchDawanjiaFragment hands over through onSearchTaobao. Both result fragments go into one
 * container and replace whatever was there.
 */
package com.misanix.xiamen.findcouponsnet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.callback.OnChangeTabListener;
import com.misanix.xiamen.findcouponsnet.http.ApiEnum;
import com.misanix.xiamen.findcouponsnet.http.HttpApi;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * 搜券: a search box over the hot-search words. A search shows SearchDawanjiaFragment for the
 * keyword in the result container; when it hands over, SearchTaobaoFragment takes its place.
 */
public class SouQuanFragmentV2 extends BaseFragment implements View.OnClickListener,
        SearchDawanjiaFragment.OnSearchTaobaoListener {
    private View view;
    private Context context;
    private EditText searchEdit;
    private LinearLayout hotSearchLayout;
    private GridLayout hotSearchWords;
    /**
     * The last accepted search word. getKeywordArguments reads it, so it must be set before either
     * result fragment is built.
     */
    private String keyword;

    private OnChangeTabListener onChangeTabListener;

    public static SouQuanFragmentV2 newInstance() {
        return new SouQuanFragmentV2();
    }

    public void setOnChangeTabListener(OnChangeTabListener onChangeTabListener) {
        this.onChangeTabListener = onChangeTabListener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sou_quan_v2, container, false);
        // Cached for toasts and for inflating word views in later callbacks.
        context = getContext();
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        hotSearchLayout = (LinearLayout) view.findViewById(R.id.hot_search_layout);
        hotSearchWords = (GridLayout) view.findViewById(R.id.hot_search_words);
        view.findViewById(R.id.search_button).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; other actions fall through
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // initView runs once per fragment instance, so this request is made once and the words are
        // not reloaded on later visits.
        HttpApi.getHotSearch(this);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                search(searchEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * An empty keyword is refused with a toast; any other shows the coupon results for it.
     */
    private void search(String word) {
        // Both callers trim the keyword, so "  " counts as empty here.
        if (StringUtil.isEmpty(word)) {
            ContextUtil.showToast(context, "请输入要搜索的商品");
            return;
        }
        keyword = word;
        hotSearchLayout.setVisibility(View.GONE);
        SearchDawanjiaFragment fragment = SearchDawanjiaFragment.newInstance();
        fragment.setArguments(getKeywordArguments());
        // The listener is set directly on the instance, so the handover reaches this fragment's
        // onSearchTaobao.
        fragment.setOnSearchTaobaoListener(this);
        // replace discards the previous result fragment, so a second search never stacks results
        // on top of the first.
        getChildFragmentManager().beginTransaction().replace(R.id.search_result_container, fragment).commit();
    }

    private Bundle getKeywordArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        return bundle;
    }

    @Override
    public void onSearchTaobao() {
        SearchTaobaoFragment fragment = SearchTaobaoFragment.newInstance();
        fragment.setArguments(getKeywordArguments());
        // Same container and same keyword: the Taobao results take the place of the coupon results
        // for the current word.
        getChildFragmentManager().beginTransaction().replace(R.id.search_result_container, fragment).commit();
    }

    @Override
    public void onApiResult(boolean success, ApiEnum apiEnum, ReturnBean bean, int requestId) {
        // Failures and other APIs are ignored, leaving the current words as they are.
        if (success && apiEnum == ApiEnum.GET_HOT_SEARCH) {
            ArrayList<ConfigBean> hotList = (ArrayList<ConfigBean>) bean.getData();
            // A null list keeps the words already shown.
            if (hotList == null) {
                return;
            }
            // Cleared first, so a repeated response does not add the words twice.
            hotSearchWords.removeAllViews();
            for (ConfigBean config : hotList) {
                // A new final variable on each pass, so each view's listener searches its own
                // word, not the last one.
                final String word = config.getTitle();
                TextView wordView = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_search_word, hotSearchWords, false);
                wordView.setText(word);
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filling the box first keeps the shown text in step with the search that
                        // follows.
                        searchEdit.setText(word);
                        search(word);
                    }
                });
                hotSearchWords.addView(wordView);
            }
        }
    }
}
