package com.renvenix.golo3.o2o.fragment;

/**
 * The detail page of an order of a maintenance (OrderDetMaintAdapter): the order as OrderDetailFragment shows it.
 */
public class OrderDetMaintFragment extends OrderDetailFragment {
}
