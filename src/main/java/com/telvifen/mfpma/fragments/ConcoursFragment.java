/*
 * Inflates the recruitment screen and sets up the custom action bar for it: the title shows the
 * recruitment label, the logo is hidden, and the title size depends on the language preference.
 */
package com.telvifen.mfpma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvifen.mfpma.R;

public class ConcoursFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.concours_frag, null);
        // Assumes the hosting Sherlock activity's action bar has a custom view with a title and an
        // image.
        TextView title = (TextView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.titleActionBar);
        title.setText(getString(R.string.recrutement));
        title.setVisibility(View.VISIBLE);

        ImageView imgLogo = (ImageView) getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.imgActionBar);
        imgLogo.setVisibility(View.GONE);
        // Arabic, read from the "AUTH" preferences with "fr" as the default, gets the larger title
        // size; every other language gets 17.
        if (getActivity().getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("lang", "fr").equals("ar")) {
            title.setTextSize(22);
        } else {
            title.setTextSize(17);
        }

        return ret;
    }
}
