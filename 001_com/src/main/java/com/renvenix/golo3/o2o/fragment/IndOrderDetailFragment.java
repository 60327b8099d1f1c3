package com.renvenix.golo3.o2o.fragment;

/**
 * The detail page of an order of goods bought by itself (IndOrderDetailActivity): the order as OrderDetailFragment shows it.
 */
public class IndOrderDetailFragment extends OrderDetailFragment {
}
