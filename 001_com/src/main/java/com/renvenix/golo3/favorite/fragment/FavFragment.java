package com.renvenix.golo3.favorite.fragment;

/**
 * The favourites page of the car owners' app: the same list of the user's favourites as
 * FavAiFragment.
 */
public class FavFragment extends FavAiFragment {
}
