/*
 * Lists seven terms-and-policy entries and opens the matching web page when one is tapped. Each
 * entry carries a string resource id that acts both as the label and as the key that picks a URL
 * from Utils_UrlResolver.WebViewUrls. The URL is wrapped in a custom webview URI and opened
 * through Activity_CustomSchemeProxy with the same title. The list is rebuilt on every resume, and
 * the second refreshViews either shows an empty state or fills the list, reusing an existing
 * adapter if one is already set.
 */
package com.torbera.m.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbera.m.R;
import com.torbera.m.activity.Activity_CustomSchemeProxy;
import com.torbera.m.adapter.Adapter_More;
import com.torbera.m.data.VO_More;
import com.torbera.m.utils.CustomURIManager;
import com.torbera.m.utils.Utils_UrlResolver;

import java.util.ArrayList;

public class Fragment_More_Terms extends Fragment_Base {

    private static final String LOG_TAG = "Fragment_More_Terms";

    public static final String EXTRA_FRAGMENT = "fragment";

    public static Fragment_More_Terms newInstance() {
        return new Fragment_More_Terms();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment__more_sub, container, false);

        ListView listView = (ListView) (view.findViewById(R.id.list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is taken from the adapter, so the mapping below works on the
                // item itself and does not depend on row order.
                VO_More more = (VO_More) parent.getAdapter().getItem(position);

                String targetUrl = null;

                // Matches the entry by its title resource id; an id with no branch reaches the
                // final else and returns without opening anything.
                if (more.titleResId == R.string.string__more__terms_user_agreements) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getTermsServiceUrl();
                } else if (more.titleResId == R.string.string__more__terms_private_treat_policy) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getTermsPrivacyUrl();
                } else if (more.titleResId == R.string.string__more__terms_youth_protection_policy) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getTermsJuvenileUrl();
                } else if (more.titleResId == R.string.string__more__terms_contest_rule) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getTermsTournamentUrl();
                } else if (more.titleResId == R.string.string__more__terms_location_agreements) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getTermsLocationUrl();
                } else if (more.titleResId == R.string.string__more__terms_private_agreements) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getThirdpartyLocationUrl();
                } else if (more.titleResId == R.string.string__more__terms_marketing_agreements) {
                    targetUrl = Utils_UrlResolver.WebViewUrls.getMarkettingLocationUrl();
                } else {
                    return;
                }

                // The plain page URL is wrapped into the app's custom webview URI; the title
                // resource id is passed along with it to the activity that opens the page.
                String customWebviewUri = CustomURIManager.getCustomURI(CustomURIManager.getWebView(), targetUrl);
                Activity_CustomSchemeProxy.openActivity(getActivity(), customWebviewUri, more.titleResId);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every resume, not only on first display; the view exists by this
        // point because onCreateView has already run.
        refreshViews();
    }


    private void refreshViews() {

        // Order here is the display order; every entry gets an empty string as its second value
        // and is told apart only by its title id.
        ArrayList<VO_More> mores = new ArrayList<>();
        mores.add(new VO_More(R.string.string__more__terms_user_agreements, ""));
        mores.add(new VO_More(R.string.string__more__terms_private_treat_policy, ""));
        mores.add(new VO_More(R.string.string__more__terms_youth_protection_policy, ""));
        mores.add(new VO_More(R.string.string__more__terms_contest_rule, ""));
        mores.add(new VO_More(R.string.string__more__terms_location_agreements, ""));
        mores.add(new VO_More(R.string.string__more__terms_private_agreements, ""));
        mores.add(new VO_More(R.string.string__more__terms_marketing_agreements, ""));

        refreshViews(mores);
    }

    /**
     * Needs getView() to be non-null. Both branches set the adapter on first use (dividers off)
     * and otherwise swap in the new list and notify the adapter.
     */
    private void refreshViews(ArrayList<VO_More> mores) {

        View emptyView = getView().findViewById(R.id.empty_view);
        View contentView = getView().findViewById(R.id.content_view);

        // A null or empty list shows the empty view and hides the content but keeps its layout
        // space with INVISIBLE; the list is then given a fresh empty ArrayList so a null never
        // reaches the adapter.
        if (mores == null || mores.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);

            mores = new ArrayList<>();
            ListView listView = (ListView) (getView().findViewById(R.id.list));
            Adapter_More adapter = (Adapter_More) listView.getAdapter();

            if (adapter == null) {
                adapter = new Adapter_More(getActivity(), R.layout.fragment__more__list_item, mores);
                listView.setDivider(null);
                listView.setAdapter(adapter);
            } else {
                adapter.setNewData(mores);
                adapter.notifyDataSetChanged();
            }

        } else {

            // With data, the empty view is removed from layout with GONE and the content shown.
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            ListView listView = (ListView) (getView().findViewById(R.id.list));
            Adapter_More adapter = (Adapter_More) listView.getAdapter();

            if (adapter == null) {
                adapter = new Adapter_More(getActivity(), R.layout.fragment__more__list_item, mores);
                listView.setDivider(null);
                listView.setAdapter(adapter);
            } else {
                adapter.setNewData(mores);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
