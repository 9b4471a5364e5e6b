package com.alratia.thoughts;

/**
 * Implemented by the activity that hosts ItemFavoriteFragment.
 */
public interface OnFragmentInteractionListener {
}
