/*
 * Shows one ad image and, when the page is tapped, opens its link and title in a web view. The
 * image URI, link and title travel in the argument Bundle, which newInstance fills and onCreate
 * reads back, so they survive when the framework recreates the fragment. A private FinalBitmap is
 * created in onAttach, so it exists before onCreateView uses it, and it follows the fragment's
 * resume, pause and view-destroy callbacks.
 */
package com.renvenix.golo3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

public class AdvertisementFragment extends Fragment {

	private static final String ARG_IMAGE_URI = "imageUri";
	private static final String ARG_LINK_URI = "linkUri";
	private static final String ARG_LINK_TITLE = "linkTitle";
	
	private String mImageUri;
	private String mLinkUri;
	private String mLinkTitle;
	
	private FinalBitmap mFinalBitmap ;

	/**
	 * Stores all three values, nulls included, under the ARG_ keys, which must match the KEY_
	 * names that AdvertisementPagerAdapter reads from its maps.
	 */
	public static AdvertisementFragment newInstance(String imageUri,
			String linkUri, String linkTitle) {
		AdvertisementFragment fragment = new AdvertisementFragment();
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_URI, imageUri);
		args.putString(ARG_LINK_URI, linkUri);
		args.putString(ARG_LINK_TITLE, linkTitle);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework needs this empty constructor to recreate the fragment, after which the fields
	 * come back only from the saved arguments.
	 */
	public AdvertisementFragment() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mFinalBitmap  = new FinalBitmap(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the fragment is built without arguments, all three fields stay null, and display and
		// the tap handler both receive nulls.
		if (getArguments() != null) {
			mImageUri = getArguments().getString(ARG_IMAGE_URI);
			mLinkUri = getArguments().getString(ARG_LINK_URI);
			mLinkTitle = getArguments().getString(ARG_LINK_TITLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_advertisement, container,
				false);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewEntity entity = new WebViewEntity();
				entity.setUrl(mLinkUri);
				entity.setTitle(mLinkTitle);
				GoloIntentManager.startWebView(getActivity(), entity);
			}
		});
		mFinalBitmap.display(view, mImageUri);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		mFinalBitmap.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mFinalBitmap.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFinalBitmap.onDestroy();
	}

}
