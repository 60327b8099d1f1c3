package com.renvenix.golo3.control;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's fragments (support library r7). newInstance creates a page fragment of the
 * given class with its arguments; getContext and getChildFragmentManager stand in for the
 * methods that later support libraries added.
 */
public class BaseFragment extends Fragment {

	public static <T extends Fragment> T newInstance(Bundle args, Class<T> cls)
			throws java.lang.InstantiationException, IllegalAccessException {
		T fragment = cls.newInstance();
		if (args != null) {
			fragment.setArguments(args);
		}
		return fragment;
	}

	public Context getContext() {
		return getActivity();
	}

	/**
	 * r7 has no nested fragment manager: the activity's one is returned, which places a child
	 * fragment into a container of this fragment's (attached) view.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
