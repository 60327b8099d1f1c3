package com.renvenix.golo3.message.event;

import com.renvenix.golo3.tools.PropertyObservable;

/**
 * The little helper's events (one observable, Singlton.getInstance). Event 1: the messages of a
 * tab were cleared (ChatSettingActivity); its argument is the tab's type as a String, and that
 * tab (LittleHelpFragment) empties its list.
 */
public class LittleHelp extends PropertyObservable {
}
