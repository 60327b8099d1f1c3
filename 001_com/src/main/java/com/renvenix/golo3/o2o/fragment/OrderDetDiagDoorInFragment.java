package com.renvenix.golo3.o2o.fragment;

/**
 * The detail page of an order of a diagnosis at home (OrderDetailDiagDoorInActivity): the order as OrderDetailFragment shows it.
 */
public class OrderDetDiagDoorInFragment extends OrderDetailFragment {
}
