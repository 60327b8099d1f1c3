/*
 * Runs driving, walking or transit route searches through one shared instance. Each search copies
 * the option's start and end nodes into instance fields, then passes them, the travel mode and the
 * registered listener to a lazily created RoutePlanInterface. For that reason
 * setOnGetRoutePlanResultListener should be called before searching.
 */
package com.renvenix.golo3.map.Business.routeplan;

import android.content.Context;

import com.renvenix.golo3.map.Business.routeplan.interfaces.RoutePlanInterface;
import com.renvenix.golo3.map.Business.routeplan.model.DrivingRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.PlanNode;
import com.renvenix.golo3.map.Business.routeplan.model.TransitRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.WalkingRouteResult;
import com.renvenix.golo3.tools.GoloLog;

public class RoutePlanSearch {
	private static RoutePlanSearch instance;
	private RoutePlanInterface searchInterface;
	private PlanNode fromNode;
	private PlanNode toNode;
	private OnGetRoutePlanResultListener listener;

	/**
	 * Returns the shared instance, creating it on first use or after destroy has cleared it.
	 */
	public static RoutePlanSearch newInstance() {
		if (instance == null) {
			instance = new RoutePlanSearch();
		}
		return instance;
	}

	/**
	 * The option's private fields are readable here because the option classes are nested in this
	 * class.
	 */
	public void drivingSearch(Context context, DrivingRoutePlanOption option) {
		fromNode = option.fromNode;
		toNode = option.toNode;
		doSearchAction(context, RoutePlanInterface.DirectionsTravelMode.driving);
	}

	public void walkingSearch(Context context, WalkingRoutePlanOption option) {
		fromNode = option.fromNode;
		toNode = option.toNode;
		doSearchAction(context, RoutePlanInterface.DirectionsTravelMode.walking);
	}

	public void transitSearch(Context context, TransitRoutePlanOption option) {
		fromNode = option.fromNode;
		toNode = option.toNode;
		doSearchAction(context, RoutePlanInterface.DirectionsTravelMode.transit);
	}

	/**
	 * A null context only logs a warning and no search runs; otherwise the RoutePlanInterface is
	 * built once with the first non-null context and then reused.
	 */
	private void doSearchAction(Context context, RoutePlanInterface.DirectionsTravelMode mode) {
		if (context == null) {
			GoloLog.w("context is null, set context first before use this method");
		} else {
			if (searchInterface == null)
				searchInterface = new RoutePlanInterface(context);
			searchInterface.doRouteSearch(fromNode, toNode, mode, listener);
		}
	}

	/**
	 * Clearing instance makes the next newInstance create a fresh object; the listener field of
	 * this object is not cleared.
	 */
	public void destroy() {
		searchInterface = null;
		instance = null;
		fromNode = null;
		toNode = null;
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public interface OnGetRoutePlanResultListener {
		public void onGetWalkingRouteResult(WalkingRouteResult result);

		public void onGetTransitRouteResult(TransitRouteResult result);

		public void onGetDrivingRouteResult(DrivingRouteResult result);

	}

	/**
	 * Fluent builder: from and to return the same option so calls can be chained; an unset node
	 * stays null and is passed on as is.
	 */
	public static class WalkingRoutePlanOption {
		private PlanNode fromNode;
		private PlanNode toNode;

		public WalkingRoutePlanOption from(PlanNode node) {
			this.fromNode = node;
			return this;
		}

		public WalkingRoutePlanOption to(PlanNode node) {
			this.toNode = node;
			return this;
		}

	}

	public static class TransitRoutePlanOption {
		private PlanNode fromNode;
		private PlanNode toNode;

		public TransitRoutePlanOption from(PlanNode node) {
			this.fromNode = node;
			return this;
		}

		public TransitRoutePlanOption to(PlanNode node) {
			this.toNode = node;
			return this;
		}

	}

	public static class DrivingRoutePlanOption {

		private PlanNode fromNode;
		private PlanNode toNode;

		public DrivingRoutePlanOption from(PlanNode node) {
			this.fromNode = node;
			return this;
		}

		public DrivingRoutePlanOption to(PlanNode node) {
			this.toNode = node;
			return this;
		}

		/**
		 * Only one driving policy exists.
		 */
		public static enum DrivingPolicy {
			ECAR_TIME_FIRST
		}

		// The policy is accepted but not applied to the search
		public DrivingRoutePlanOption policy(DrivingPolicy policy) {
			return this;
		}

	}

}
