package com.renvenix.golo3.o2o.fragment;

/**
 * The detail page of an order of an emergency rescue (EmerOrderDetActivity): the order as OrderDetailFragment shows it.
 */
public class EmerOrderDetFragment extends OrderDetailFragment {
}
