package com.renvenix.golo3.self.fragment.technician;

import com.renvenix.golo3.self.fragment.friend.FriendCardFragment;

/**
 * The card page of a technician's profile: the same card as a friend's (face, names, QR code of
 * the user id), loaded from the technician's user id.
 */
public class TechnicianCardFragment extends FriendCardFragment {
}
